/*
 * Unbound service that, once started with an order ID and a root URL, polls the pay-query endpoint
 * every 5 s until the order is reported paid or 10 minutes pass. Each poll is run() on
 * queryExecutor calling request(), and the result comes back to onSuccessCall or onErrorCall. A
 * paid result notifies CallbackManager listeners and the SYSWPay callback, while the timeout
 * reports a pay error. Both paths, and onDestroy, end in cancelTimer, which shuts down both
 * executors and stops the service.
 */
package com.sdk.p.utils.server;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.sdk.p.utils.SYSWPay;
import com.sdk.p.utils.callback.HttpResultCallback;
import com.sdk.p.utils.util.CallbackManager;
import com.sdk.p.utils.util.OriginalHttpUtils;
import com.sdk.p.utils.util.SdkLog;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class PayQueryServer extends Service implements  HttpResultCallback<JSONObject>, Runnable{

    private static final String TAG = "PayQueryServer";
    private String orderId = "";
    private String rootUrl;
    /**
     * Poll period in ms; the first poll runs at once, with delay 0.
     */
    private int time = 5000;
    private ScheduledThreadPoolExecutor queryExecutor;
    private ScheduledThreadPoolExecutor timeoutExecutor;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SdkLog.i(TAG, "start payQuery service");
        // A start without an orderId extra changes nothing except the shutdown policy set below.
        if (intent != null && intent.hasExtra("orderId")){
            // the same order is already being queried
            if (!TextUtils.isEmpty(orderId) && orderId.equals(intent.getStringExtra("orderId"))) {
                return super.onStartCommand(intent, flags, startId);
            }
            orderId = intent.getStringExtra("orderId");
            rootUrl = intent.getStringExtra("rootUrl");

            // One executor polls, the other runs the timeout; both are shut down together in
            // cancelTimer, and those of an earlier order are shut down here.
            shutdownExecutors();
            queryExecutor = new ScheduledThreadPoolExecutor(1);
            timeoutExecutor = new ScheduledThreadPoolExecutor(1);
            queryExecutor.scheduleAtFixedRate(this, 0, time, TimeUnit.MILLISECONDS);
            queryExecutor.setExecuteExistingDelayedTasksAfterShutdownPolicy(false);
            // Fires first after 600 s (10*60 in SECONDS) and reports a pay error. cancelTimer then
            // shuts this executor down, which stops further periodic runs.
            timeoutExecutor.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    SYSWPay.getCallback().onPayError();
                    cancelTimer();
                }
            }, 10*60, 1, TimeUnit.SECONDS);
        }

        if (timeoutExecutor != null) {
            timeoutExecutor.setExecuteExistingDelayedTasksAfterShutdownPolicy(false);
        }
        return super.onStartCommand(intent, flags, startId);

    }

    private void request() {
        SdkLog.d(TAG, "request");
        OriginalHttpUtils.payQuery(10, orderId, rootUrl, this);
    }

    @Override
    public void onDestroy() {
        cancelTimer();
        super.onDestroy();
    }

    @Override
    public void onSuccessCall(int what, JSONObject result) {
        try {
            // state 1 marks a successful query; any other state logs the server's msg and polling
            // goes on.
            if (1 == result.getInt("state")) {
                int payState  = result.getInt("payState");
                // Only payState 2 or 3 counts as paid; other values leave polling running. E.g.
                // rootUrl R and order 42 give R/pay/success?orderID=42.
                if (payState == 2 || payState == 3) {
                    StringBuilder builder = new StringBuilder(rootUrl);
                    builder.append("/pay/success?orderID=");
                    builder.append(orderId);
                    CallbackManager.sendQueryCallback(builder.toString());
                    SYSWPay.getCallback().onPaySuccess();

                    // Stops both executors, so neither a further poll nor the timeout's error
                    // follows the success.
                    cancelTimer();
                }
            } else {
                SdkLog.e(result.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            SdkLog.e(e.getMessage());
        }
    }

    private void cancelTimer() {
        shutdownExecutors();

        stopSelf();
    }

    private void shutdownExecutors() {
        if (queryExecutor != null){
            queryExecutor.shutdown();
        }
        if (timeoutExecutor != null) {
            timeoutExecutor.shutdown();
        }
    }

    @Override
    public void onErrorCall(int what, String result) {
        // A failed request is only logged; the next scheduled poll tries again.
        SdkLog.e(TAG, result);
    }

    @Override
    public void run() {
        request();
    }
}
