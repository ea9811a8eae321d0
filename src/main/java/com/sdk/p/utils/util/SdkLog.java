/*
 * Wraps android.util.Log so messages are written only while SdkConfig.isDebug() is true; otherwise
 * each call does nothing. The one-argument forms log under the fixed tag SdkLog, and the
 * two-argument forms under the caller's tag.
 */
package com.sdk.p.utils.util;

import android.util.Log;

import com.sdk.p.utils.SdkConfig;

public class SdkLog {

    private static final String TAG = "SdkLog";

    public static void i(String info) {
        if (SdkConfig.isDebug()) {
            // In every method, an exception thrown by Log is printed and swallowed, so logging
            // never fails the caller.
            try {
                Log.i(TAG, info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void d(String info) {
        if (SdkConfig.isDebug()) {
            try {
                Log.d(TAG, info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void e(String info) {
        if (SdkConfig.isDebug()) {
            try {
                Log.e(TAG, info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void i(String tag, String info) {
        if (SdkConfig.isDebug()) {
            try {
                Log.i(tag, info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void d(String tag, String info) {
        if (SdkConfig.isDebug()) {
            try {
                Log.d(tag, info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void e(String tag, String info) {
        if (SdkConfig.isDebug()) {
            try {
                Log.e(tag, info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
