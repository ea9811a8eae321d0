/*
 * Stand-in for the BraroNix channel SDK (sign-in and billing; not this project's code). Init fails
 * on an empty app id; login gives a guest account with a fresh id and token; pay answers unpaid
 * unless a test's own call sets it paid; exit shows a plain exit / continue dialog.
 */
package com.zqhy.sdk.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.zqhy.sdk.callback.ExitCallBack;
import com.zqhy.sdk.callback.InitCallBack;
import com.zqhy.sdk.callback.LocalExitCallBack;
import com.zqhy.sdk.callback.LoginCallBack;
import com.zqhy.sdk.callback.PayCallBack;
import com.zqhy.sdk.callback.ReLoginCallBack;
import com.zqhy.sdk.model.PayParams;

import java.util.UUID;

public class JYGameSDKApi {
    private static final String TAG = "JYGameSDKApi";
    private static JYGameSDKApi instance;
    private static boolean paid = false;
    private ReLoginCallBack reLoginCallBack;
    private int lastUid = 10000;

    public static JYGameSDKApi getInstance() {
        if (instance == null) {
            instance = new JYGameSDKApi();
        }
        return instance;
    }

    /**
     * For tests only: whether the next pays answer paid.
     */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public void setLogger(boolean enabled) {
        Log.i(TAG, "setLogger " + enabled);
    }

    public void setFloatWindowLogger(boolean enabled) {
        Log.i(TAG, "setFloatWindowLogger " + enabled);
    }

    public void init(Context context, String appId, String appKey, InitCallBack callBack) {
        Log.i(TAG, "init appId=" + appId);
        if (TextUtils.isEmpty(appId)) {
            callBack.onInitFailure("appId is empty");
        } else {
            callBack.onInitSuccess();
        }
    }

    public void registerReLoginCallBack(ReLoginCallBack callBack) {
        reLoginCallBack = callBack;
    }

    /**
     * For tests: the channel asks the game to log in again.
     */
    public void reLogin() {
        if (reLoginCallBack != null) {
            reLoginCallBack.onReLogin();
        }
    }

    public void login(Activity activity, LoginCallBack callBack) {
        String uid = String.valueOf(++lastUid);
        Log.i(TAG, "login guest " + uid);
        callBack.onLoginSuccess(uid, "guest" + uid, UUID.randomUUID().toString());
    }

    public void pay(Activity activity, PayParams params, PayCallBack callBack) {
        Log.i(TAG, "pay out_trade_no=" + params.out_trade_no + ", amount=" + params.amount
                + ", username=" + params.username + ", paid=" + paid);
        if (paid) {
            callBack.onPaySuccess(params.out_trade_no);
        } else {
            callBack.onPayFailure("unpaid");
        }
    }

    public void exit(Activity activity, int orientation, final ExitCallBack callBack,
                     LocalExitCallBack localExitCallBack) {
        new AlertDialog.Builder(activity)
                .setMessage("退出游戏？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onExit();
                    }
                })
                .setNegativeButton("继续游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onContinueGame();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callBack.onCancel();
                    }
                })
                .show();
    }
}
