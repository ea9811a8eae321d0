/*
 * Forwards a click to onNoDoubleClick only when more than MIN_CLICK_DELAY_TIME ms have passed
 * since the last forwarded click; clicks at t, t+600 and t+1100 forward t and t+1100.
 */
package com.sdk.p.utils.callback;

import android.view.View;

public abstract class NoDoubleClickListener implements View.OnClickListener
{
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if ( currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }
    protected abstract void onNoDoubleClick(View v);
}
