package com.cydator.sdk;

/**
 * User plugin base; a channel overrides what it supports.
 */
public abstract class UserAdapter {

    public abstract boolean isSupportMethod(String methodName);

    public void login() {
    }

    public void logout() {
    }

    public void exit() {
    }

    public void submitExtraData(UserExtraData extraData) {
    }
}
