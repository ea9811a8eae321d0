/*
 * Lazily caches one instance that holds the application context's Resources and answers pixel and
 * screen-size queries from its display metrics; the orientation check is static and reads the
 * context passed in.
 */
package com.sdk.p.utils.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

public class ScreenUtl {
    private static ScreenUtl instance;
    private Resources resources;

    private ScreenUtl(Context context) {
        resources = context.getApplicationContext().getResources();
    }

    public static ScreenUtl getInstance(Context context) {
        // Not synchronized, and the first context given wins; later contexts are ignored.
        if (instance == null) {
            instance = new ScreenUtl(context);
        }
        return instance;
    }

    public int dip2px(float dp) {
        // Rounds half up: 10dp at density 2.75 is 27.5 + 0.5 = 28 px.
        return (int) (dp * resources.getDisplayMetrics().density + 0.5f);
    }

    /**
     * 0 where the system names no status bar height.
     */
    public int getStatusBarHeight() {
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public int getScreenHeight() {
        return resources.getDisplayMetrics().heightPixels;
    }

    public int getScreenWidth() {
        return resources.getDisplayMetrics().widthPixels;
    }

    public static boolean isScreenOriatationPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
