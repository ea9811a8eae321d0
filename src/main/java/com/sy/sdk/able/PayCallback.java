/*
 * Pay outcome for the game: paid, failed with a message, or cancelled.
 */
package com.sy.sdk.able;

public interface PayCallback {
    void onPaySuccess();

    void onPayFail(String msg);

    void onPayCancle();
}
