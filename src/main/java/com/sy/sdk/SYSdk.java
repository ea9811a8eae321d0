/*
 * Wraps the SY server's account and pay flow behind one lazily created, unsynchronized singleton.
 * init stores the app id and key, prepares shared preferences and fetches the channel id through
 * SYSdkBiz. login, pay, logout and submitExtraData each build a form map and go through request,
 * which runs HttpManager on a new thread and posts the answer back to the main looper. The login
 * flag and username live in BTSDKConstants, the saved username lives in preferences, and the
 * session token lives in this object. HttpManager's URL map must already be set before any
 * request.
 */
package com.sy.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sy.sdk.able.ExitCallback;
import com.sy.sdk.able.InitCallback;
import com.sy.sdk.able.LoginCallback;
import com.sy.sdk.able.OnLogoutCallback;
import com.sy.sdk.able.OnSwitchCallback;
import com.sy.sdk.able.PayCallback;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.biz.SYSdkBiz;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.PayParams;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.model.RoleInfo;
import com.sy.sdk.ui.manager.CallbackManager;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;

import java.util.HashMap;
import java.util.Map;

/**
 * The SY SDK's entry: init resolves the channel id, then login, pay, logout and role reports go
 * to the SY server; every callback comes on the UI thread.
 */
public class SYSdk {
    private static final String TAG = "SYSDK";
    private static SYSdk instance;

    private OnLogoutCallback onLogoutCallback;
    private OnSwitchCallback onSwitchCallback;
    /**
     * Session token from the last successful login; it is empty before login and after endSession,
     * and it is sent with logout.
     */
    private String token = "";

    public static SYSdk getInstance() {
        if (instance == null) {
            instance = new SYSdk();
        }
        return instance;
    }

    /**
     * The callback goes into a static slot so the anonymous SYSdkBiz can reach it later; a second
     * init replaces it.
     */
    public void init(Context context, String appId, String appKey, InitCallback callback) {
        CallbackManager.initCallback = callback;
        BTSDKConstants.setAppId(appId);
        BTSDKConstants.setAppKey(appKey);
        BtWanSharedPreferencesUtl.initSharedPreferences(context);
        // The context is cast to Activity, so init has to be given an Activity rather than an
        // application context.
        new SYSdkBiz((Activity) context, appId) {
            @Override
            public void onGetChannelIdSuccess(String channelId) {
                Log.i(TAG, "channelId is " + channelId);
                BTSDKConstants.setChannelId(channelId);
                BtWanSharedPreferencesUtl.getInstance().setChannelId(channelId);
                // Posting to the main looper keeps the init flag and initSucceed on the UI thread,
                // whatever thread delivers the channel id.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        BTSDKConstants.setInit(true);
                        CallbackManager.initCallback.initSucceed();
                    }
                });
            }
        }.getChannelId();
    }

    /**
     * Logs in the saved account, or a new guest; a login while a session is open is an account
     * switch and goes to the switch callback where one is registered.
     */
    public void login(Context context, final LoginCallback callback) {
        // Read before the request: if a session is already open, this login counts as an account
        // switch.
        final boolean switchAccount = BTSDKConstants.isLogin();
        Map<String, String> params = new HashMap<>();
        params.put("username", BtWanSharedPreferencesUtl.getInstance().getUserName());
        params.put("channelId", BTSDKConstants.getChannelId());
        request(HttpManager.LOGIN, params, new RequestCallback() {
            @Override
            public void onSuccess(int what, ResultItem resultItem) {
                // Any status other than 1 is a failure carrying the server's msg, including a
                // missing status, which reads as 0.
                if (1 != resultItem.getIntValue("status")) {
                    callback.onFail(resultItem.getString("msg"));
                    return;
                }
                ResultItem data = resultItem.getItem("data");
                String username = data.getString("username");
                // The token is kept on this instance for the later logout call.
                token = data.getString("token");
                BtWanSharedPreferencesUtl.getInstance().setUserName(username);
                BTSDKConstants.setUserName(username);
                BTSDKConstants.setLogin(true);
                // With no switch callback registered, a switch falls back to the login callback,
                // so exactly one of the two fires on success.
                if (switchAccount && onSwitchCallback != null) {
                    onSwitchCallback.onSwitchCallback(username, token);
                } else {
                    callback.onSuccess(username, token);
                }
            }

            @Override
            public void onError(int what, String error) {
                callback.onFail(error);
            }
        });
    }

    /**
     * The server's payState: 1 paid, 2 cancelled, anything else failed.
     */
    public void pay(Context context, PayParams payParams, final PayCallback callback) {
        // The map payParams builds is extended in place with the current username.
        Map<String, String> params = payParams.toParams();
        params.put("username", BTSDKConstants.getUserName());
        request(HttpManager.PAY, params, new RequestCallback() {
            @Override
            public void onSuccess(int what, ResultItem resultItem) {
                // A missing data object reads as an empty item, so payState becomes 0 and the
                // reply counts as a failure.
                int payState = resultItem.getItem("data").getIntValue("payState");
                // For example, status 1 with payState 2 is a cancel, while status 0 with payState
                // 1 is still a failure.
                if (1 == resultItem.getIntValue("status") && 1 == payState) {
                    callback.onPaySuccess();
                } else if (1 == resultItem.getIntValue("status") && 2 == payState) {
                    callback.onPayCancle();
                } else {
                    callback.onPayFail(resultItem.getString("msg"));
                }
            }

            @Override
            public void onError(int what, String error) {
                callback.onPayFail(error);
            }
        });
    }

    /**
     * Ends the session whatever the server answers, then tells the game.
     */
    public void logout(Context context, final ExitCallback exitCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("username", BTSDKConstants.getUserName());
        // The token is captured here, when the map is built, so endSession clearing it afterwards
        // does not affect this request.
        params.put("token", token);
        request(HttpManager.LOGOUT, params, new RequestCallback() {
            @Override
            public void onSuccess(int what, ResultItem resultItem) {
                // Both outcomes end the session locally, so a network failure cannot leave the
                // game logged in.
                endSession(exitCallback);
            }

            @Override
            public void onError(int what, String error) {
                endSession(exitCallback);
            }
        });
    }

    private void endSession(ExitCallback exitCallback) {
        // Local state is cleared before the callbacks run, so a callback that logs in again starts
        // from a closed session.
        BTSDKConstants.setLogin(false);
        token = "";
        exitCallback.logout();
        // exitCallback is this call's own caller; onLogoutCallback is the registered listener and
        // is told afterwards.
        if (onLogoutCallback != null) {
            onLogoutCallback.onLogout();
        }
    }

    public void submitExtraData(RoleInfo roleInfo) {
        Map<String, String> params = roleInfo.toParams();
        params.put("username", BTSDKConstants.getUserName());
        // Results are only logged here; nothing from a role report reaches the game.
        request(HttpManager.ROLE, params, new RequestCallback() {
            @Override
            public void onSuccess(int what, ResultItem resultItem) {
                Log.i(TAG, "submitExtraData status " + resultItem.getIntValue("status"));
            }

            @Override
            public void onError(int what, String error) {
                Log.e(TAG, "submitExtraData " + error);
            }
        });
    }

    public void registerOnLogout(OnLogoutCallback callback) {
        onLogoutCallback = callback;
    }

    public void registerOnSwitchCallback(OnSwitchCallback callback) {
        onSwitchCallback = callback;
    }

    /**
     * Runs the request off the UI thread and hands its answer back on the UI thread.
     */
    private void request(final String name, final Map<String, String> params, final RequestCallback callback) {
        // HttpManager answers on the calling thread, so the blocking post runs on this new thread
        // and each answer is reposted to the main looper.
        new Thread() {
            public void run() {
                // what is fixed at 0; none of the callers here read it.
                HttpManager.request(0, name, params, new RequestCallback() {
                    @Override
                    public void onSuccess(final int what, final ResultItem resultItem) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(what, resultItem);
                            }
                        });
                    }

                    @Override
                    public void onError(final int what, final String error) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(what, error);
                            }
                        });
                    }
                });
            }
        }.start();
    }
}
