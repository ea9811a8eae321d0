/*
 * Stand-in for the BraroNix channel SDK's callback (not this project's code).
 */
package com.zqhy.sdk.callback;

public interface InitCallBack {

    void onInitSuccess();

    void onInitFailure(String msg);
}
