package com.cydator.sdk;

import android.app.Activity;
import android.util.Log;

import com.cydator.sdk.base.Constants;
import com.cydator.sdk.impl.ClosePay;
import com.cydator.sdk.utils.HttpUtils;
import com.cydator.sdk.verify.SOrder;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

/**
 * Holds the SDK state: params from the assets config, the switch state from the SDK server, the
 * plugins by type id and the registered activity callbacks; routes results to the game listener.
 */
public class SDKManager {
    private static final String TAG = "SDKManager";
    private static final String CONFIG_FILE = "supersysdk.properties";
    private static final String PLUGIN_KEY = "PLUGIN_";
    private static SDKManager instance;

    private Activity context;
    private SDKParams sdkParams;
    private SuperSYInitListener listener;
    private int flag = SDKFlag.OPEN;
    private String msg = "";
    private UserAdapter user;
    private Map<Integer, Object> payPlugins = new HashMap<>();
    private List<ActivityCallbackAdapter> activityCallbacks = new ArrayList<>();
    private PayParams payParams;

    public static SDKManager getInstance() {
        if (instance == null) {
            instance = new SDKManager();
        }
        return instance;
    }

    /**
     * Reads the config, asks the SDK server for the switch state off the UI thread, then loads the
     * plugins on the UI thread; the user plugin starts the channel init.
     */
    public void init(Activity activity, SuperSYInitListener listener) {
        this.context = activity;
        this.listener = listener;
        Properties configs = new Properties();
        try {
            InputStream in = activity.getAssets().open(CONFIG_FILE);
            configs.load(new InputStreamReader(in, "UTF-8"));
            in.close();
        } catch (Exception e) {
            Log.e(TAG, "read " + CONFIG_FILE + " failed", e);
        }
        this.sdkParams = new SDKParams(configs);
        new Thread(new Runnable() {
            @Override
            public void run() {
                requestSwitchState();
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadPlugins();
                    }
                });
            }
        }).start();
    }

    /**
     * An unreachable server or an unreadable answer leaves the state OPEN with no message.
     */
    private void requestSwitchState() {
        Map<String, String> params = new HashMap<>();
        params.put("packageName", context.getPackageName());
        String result = HttpUtils.httpPost(sdkParams.getString("SERVER") + "/sdk/state", params);
        try {
            JSONObject json = new JSONObject(result);
            flag = json.getInt("flag");
            msg = json.optString("msg");
        } catch (Exception e) {
            flag = SDKFlag.OPEN;
            msg = "";
        }
        Log.d(TAG, "switch state: flag=" + flag + ", msg=" + msg);
    }

    private void loadPlugins() {
        boolean switchUser = flag == SDKFlag.SWITCH
                && !SDKTools.isNullOrEmpty(sdkParams.getString(PLUGIN_KEY + Constants.PLUGIN_TYPE_USER_SW));
        user = (UserAdapter) newPlugin(switchUser ? Constants.PLUGIN_TYPE_USER_SW : Constants.PLUGIN_TYPE_USER);
        for (int type : new int[]{Constants.PLUGIN_TYPE_PAY, Constants.PLUGIN_TYPE_SW, Constants.PLUGIN_TYPE_PAY_SW}) {
            payPlugins.put(type, newPlugin(type));
        }
    }

    /**
     * Creates the plugin named for the type id, through its (Activity) constructor where it has
     * one; null when none is configured or it cannot be created.
     */
    private Object newPlugin(int type) {
        String name = sdkParams.getString(PLUGIN_KEY + type);
        if (SDKTools.isNullOrEmpty(name)) {
            return null;
        }
        try {
            Class<?> clazz = Class.forName(name);
            Log.d(TAG, "load plugin " + type + ": " + name);
            try {
                return clazz.getConstructor(Activity.class).newInstance(context);
            } catch (NoSuchMethodException e) {
                return clazz.newInstance();
            }
        } catch (Exception e) {
            Log.e(TAG, "load plugin " + name + " failed", e);
            return null;
        }
    }

    /**
     * CLOSE shows the switch message; otherwise the order comes from the SDK server and goes to
     * the web pay when it carries a url, else to the pay plugin of the state.
     */
    public void pay(final PayParams params) {
        this.payParams = params;
        if (flag == SDKFlag.CLOSE) {
            new ClosePay().pay(params);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> request = new HashMap<>();
                request.put("productId", params.getProductId());
                request.put("price", String.valueOf(params.getPrice()));
                request.put("roleId", params.getRoleId());
                request.put("serverId", params.getServerId());
                request.put("extension", params.getExtension());
                String result = HttpUtils.httpPost(sdkParams.getString("SERVER") + "/sdk/order", request);
                final SOrder order;
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getInt("state") != 1) {
                        throw new Exception(json.optString("msg"));
                    }
                    order = new SOrder(json.getJSONObject("data"));
                } catch (Exception e) {
                    Log.e(TAG, "get order failed: " + e);
                    onResult(11, "get order failed");
                    return;
                }
                params.setOrderID(order.getOrderID());
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Object sw = payPlugins.get(Constants.PLUGIN_TYPE_SW);
                        if (!SDKTools.isNullOrEmpty(order.getUrl()) && sw != null) {
                            ((ISW) sw).sw(params, order);
                            return;
                        }
                        IPay pay = (IPay) payPlugins.get(flag == SDKFlag.SWITCH
                                ? Constants.PLUGIN_TYPE_PAY_SW : Constants.PLUGIN_TYPE_PAY);
                        if (pay == null) {
                            onResult(11, "no pay plugin");
                        } else {
                            pay.pay(params);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 1 and 2 are init results, 5 a failed login, 10, 11, 33 and 34 pay results for the current
     * order; other codes are only logged.
     */
    public void onResult(int code, String message) {
        Log.d(TAG, "onResult: code=" + code + ", msg=" + message);
        switch (code) {
            case 1:
            case 2:
                listener.onInitResult(code, message);
                break;
            case 5:
                listener.onLoginResult(code, "", "");
                break;
            case 10:
            case 11:
            case 33:
            case 34:
                listener.onPayResult(code, payParams == null ? "" : payParams.getOrderID());
                break;
            default:
                break;
        }
    }

    /**
     * The channel's login answer: uid, or username where there is no uid, and token.
     */
    public void onLoginResult(String result) {
        String[] account = parseAccount(result);
        if (account == null) {
            onResult(5, "bad login result");
        } else {
            listener.onLoginResult(4, account[0], account[1]);
        }
    }

    public void onSwitchAccount(String result) {
        String[] account = parseAccount(result);
        if (account != null) {
            listener.onSwitchAccount(account[0], account[1]);
        }
    }

    private String[] parseAccount(String result) {
        try {
            JSONObject json = new JSONObject(result);
            String uid = json.has("uid") ? json.getString("uid") : json.getString("username");
            return new String[]{uid, json.optString("token")};
        } catch (Exception e) {
            Log.e(TAG, "parse account failed: " + result);
            return null;
        }
    }

    public void onLogout() {
        listener.onLogout();
    }

    public Activity getContext() {
        return context;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public String getMsg() {
        return msg;
    }

    public UserAdapter getUser() {
        return user;
    }

    /**
     * Every registered callback is kept; each lifecycle call reaches all of them.
     */
    public void setActivityCallback(ActivityCallbackAdapter callback) {
        activityCallbacks.add(callback);
    }

    public List<ActivityCallbackAdapter> getActivityCallbacks() {
        return activityCallbacks;
    }
}
