/*
 * Stand-in for the BraroNix channel SDK's logger (not this project's code).
 */
package com.zqhy.sdk.utils.logger;

import android.util.Log;

public class Logger {

    public static void log(String msg) {
        Log.i("Logger", msg);
    }
}
