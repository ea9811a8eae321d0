/*
 * User plugin backed by the SYSdk singleton: login, logout and role reports go straight through.
 * Its list does not include "exit", so SuperSYSDK.exitSDK falls back to the game's own dialog when
 * this plugin is loaded.
 */
package com.cydator.sdk;

import android.app.Activity;

import com.cydator.sdk.utils.Arrays;

public class SYUser extends UserAdapter {

    private String supportedMethods[] = {"login", "logout", "submitExtraData"};

    /**
     * Creating this adapter starts the SY SDK init with the params from SDKManager.
     */
    public SYUser(Activity ctx) {
        // SDKManager builds its params before it loads any plugin, so they are already set when
        // this constructor runs.
        SYSdk.getInstance().initSDK(SDKManager.getInstance().getSDKParams());
    }

    @Override
    public boolean isSupportMethod(String methods) {
        return Arrays.contain(supportedMethods, methods);
    }

    @Override
    public void login() {
        SYSdk.getInstance().login();
    }

    @Override
    public void logout() {
        SYSdk.getInstance().logout();
    }

    @Override
    public void submitExtraData(UserExtraData extraData) {
        SYSdk.getInstance().submitExtraData(extraData);
    }
}
