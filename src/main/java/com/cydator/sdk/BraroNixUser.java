/*
 * Adapter that exposes login, exit and role-data submission to the framework and forwards each one
 * to the shared BraroNixSDK. Creating it runs SDK initialization with SDKManager's parameters.
 */
package com.cydator.sdk;

import android.app.Activity;

import com.cydator.sdk.utils.Arrays;

public class BraroNixUser extends UserAdapter {

    private String supportedMethods[] = {"login","exit","submitUserInfo"};

    public BraroNixUser(Activity ctx) {
        SDKParams params = SDKManager.getInstance().getSDKParams();
        BraroNixSDK.getInstance().initSDK(params);
    }

    @Override
    public boolean isSupportMethod(String methods) {
        // Only the three names listed above are reported as supported.
        return Arrays.contain(supportedMethods, methods);
    }

    @Override
    public void login() {
        BraroNixSDK.getInstance().login();
    }

    @Override
    public void exit() {
        BraroNixSDK.getInstance().exit();
    }

    @Override
    public void submitExtraData(UserExtraData extraData) {
        BraroNixSDK.getInstance().submitUserInfo(extraData);
    }
}
