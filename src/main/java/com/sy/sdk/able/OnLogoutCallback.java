/*
 * Registered listener that is told after each logout ends the session.
 */
package com.sy.sdk.able;

public interface OnLogoutCallback {
    void onLogout();
}
