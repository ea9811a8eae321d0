/*
 * Stand-in for the Tea analytics service's events (not this project's code): each call is logged.
 */
package com.ss.android.common.lib;

import android.util.Log;

public class EventUtils {
    private static final String TAG = "TeaAgent";

    public static void setRegister(String method, boolean isSuccess) {
        Log.i(TAG, "register method=" + method + ", success=" + isSuccess);
    }

    public static void setPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                   String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        Log.i(TAG, "purchase paymentChannel=" + paymentChannel + ", number=" + contentNumber
                + ", success=" + isSuccess + ", amount=" + currencyAmount);
    }
}
