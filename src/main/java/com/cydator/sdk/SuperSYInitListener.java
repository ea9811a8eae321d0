/*
 * Game callbacks SDKManager calls; init, failed-login and pay results pass through its onResult
 * code switch.
 */
package com.cydator.sdk;

public interface SuperSYInitListener {

    void onInitResult(int code, String msg);

    void onLoginResult(int code, String userID, String token);

    void onSwitchAccount(String userID, String token);

    void onLogout();

    void onPayResult(int code, String orderID);
}
