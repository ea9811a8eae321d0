/*
 * Stand-in for the BraroNix channel SDK's float window (not this project's code): there is no
 * window, each call is logged.
 */
package com.zqhy.sdk.ui;

import android.content.Context;
import android.util.Log;

public class FloatWindowManager {
    private static final String TAG = "FloatWindowManager";
    private static FloatWindowManager instance;

    public static FloatWindowManager getInstance(Context context) {
        if (instance == null) {
            instance = new FloatWindowManager();
        }
        return instance;
    }

    public void showFloat() {
        Log.i(TAG, "showFloat");
    }

    public void hideFloat() {
        Log.i(TAG, "hideFloat");
    }

    public void destroyFloat() {
        Log.i(TAG, "destroyFloat");
    }
}
