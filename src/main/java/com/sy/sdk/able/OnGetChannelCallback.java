package com.sy.sdk.able;

public interface OnGetChannelCallback {
    void onGetChannelSuccess(int what, String str);

    void onGetChannelError(int what);
}
