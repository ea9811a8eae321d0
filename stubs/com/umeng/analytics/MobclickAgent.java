/*
 * Stand-in for the Umeng analytics service (not this project's code): each call is logged.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "UMeng";

    public enum EScenarioType {
        E_UM_GAME
    }

    public static void onResume(Context context) {
        Log.i(TAG, "MobclickAgent onResume");
    }

    public static void onPause(Context context) {
        Log.i(TAG, "MobclickAgent onPause");
    }
}
