package com.sdk.p.utils.callback;

/**
 * Result callback for an HTTP request; what carries the request code so one listener can tell
 * several requests apart.
 */
public interface HttpResultCallback<T> {
    /**
     * the http result success callback
     * @param what the request code
     * @param result the result
     */
    void onSuccessCall(int what, T result);

    /**
     * the http result error callback
     * @param what the request code
     * @param result the error msg
     */
    void onErrorCall(int what, String result);
}
