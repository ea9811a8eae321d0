/*
 * Tells the game that logout finished and the session ended.
 */
package com.sy.sdk.able;

public interface ExitCallback {
    void logout();
}
