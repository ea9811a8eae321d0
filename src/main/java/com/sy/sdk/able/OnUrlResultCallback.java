/*
 * Signals that the URL map is stored and named requests can start.
 */
package com.sy.sdk.able;

public interface OnUrlResultCallback {
    void onUrlResult();
}
