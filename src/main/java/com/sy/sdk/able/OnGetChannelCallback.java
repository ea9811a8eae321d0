/*
 * Delivers a fetched channel id, or its failure, tagged with what.
 */
package com.sy.sdk.able;

public interface OnGetChannelCallback {
    void onGetChannelSuccess(int what, String value);

    void onGetChannelError(int what);
}
