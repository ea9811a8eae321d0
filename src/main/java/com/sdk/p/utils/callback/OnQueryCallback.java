package com.sdk.p.utils.callback;

/**
 * Notified when an order query finds the order paid.
 */
public interface OnQueryCallback {
    /**
     * if query success callback this method
     * @param url the pay success url of the order
     */
    void onQuerySuccess(String url);
}
