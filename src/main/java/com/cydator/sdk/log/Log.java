package com.cydator.sdk.log;

/**
 * SDK log facade; every message goes to android.util.Log.
 */
public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
