/*
 * Receives the new username and token when a login switches accounts.
 */
package com.sy.sdk.able;

public interface OnSwitchCallback {
    void onSwitchCallback(String username, String token);
}
