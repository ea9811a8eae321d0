/*
 * Gives the game the logged-in username and token, or the failure message.
 */
package com.sy.sdk.able;

public interface LoginCallback {
    void onSuccess(String username, String token);

    void onFail(String msg);
}
