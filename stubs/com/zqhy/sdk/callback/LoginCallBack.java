/*
 * Stand-in for the BraroNix channel SDK's callback (not this project's code).
 */
package com.zqhy.sdk.callback;

public interface LoginCallBack {

    void onLoginSuccess(String uid, String username, String token);

    void onLoginFailure(String msg);

    void onLoginCancel();
}
