/*
 * Stand-in for the Umeng game analytics service (not this project's code): each call is logged.
 */
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

public class UMGameAgent {
    private static final String TAG = "UMeng";

    public static void init(Context context) {
        Log.i(TAG, "UMGameAgent init");
    }

    public static void setScenarioType(Context context, MobclickAgent.EScenarioType type) {
        Log.i(TAG, "UMGameAgent scenario " + type);
    }

    public static void pay(double money, double coin, int source) {
        Log.i(TAG, "UMGameAgent pay money=" + money + ", coin=" + coin + ", source=" + source);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "UMGameAgent onResume");
    }

    public static void onPause(Context context) {
        Log.i(TAG, "UMGameAgent onPause");
    }
}
