/*
 * Keeps one private preferences file holding the copied resource APK's version.
 * initSharedPreferences must run first, since the accessors read sp directly. An unset version
 * reads as 0.
 */
package com.sdk.p.utils.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtl {
    private static SharedPreferences sp;

    private static final String KEY_SETTINGS = "sdk_pay_preferences";

    public synchronized static void initSharedPreferences(Context context){
        sp = context.getSharedPreferences(KEY_SETTINGS, Context.MODE_PRIVATE);
    }

    public synchronized static int getResourcesVersion() {
        return sp.getInt("resource_version", 0);
    }

    public synchronized static void setResourcesVersion(int version) {
        sp.edit().putInt("resource_version", version).commit();
    }
}
