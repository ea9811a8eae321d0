package com.sdk.p.utils.callback;

/**
 * Final pay outcome reported to the host app.
 */
public interface SYSWPayCallback {

    /**
     * pay success
     */
    void onPaySuccess();

    /**
     * pay error
     * you can restart pay in client
     */
    void onPayError();
}
