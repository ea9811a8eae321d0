/*
 * Assembles form fields for starting or querying a web payment and sends both through post, which
 * runs the blocking HttpUtils.httpPost on a new thread for each call and then moves to the main
 * looper to parse the reply. Reply text that parses as a JSON object reaches onSuccessCall. Any
 * other reply text reaches onErrorCall along with the URL and the raw text. The what value passes
 * through untouched, so one callback can tell several requests apart.
 */
package com.sdk.p.utils.util;

import android.os.Handler;
import android.os.Looper;

import com.cydator.sdk.utils.HttpUtils;
import com.sdk.p.utils.callback.HttpResultCallback;
import com.sdk.p.utils.model.SYSWPayParameter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Form POSTs to the web pay server under rootUrl + "/pay/"; the request runs off the UI thread and
 * its JSON answer, or the failure, comes back on the UI thread.
 */
public class OriginalHttpUtils {

    /**
     * type is the pay type code; the card fields are "0" for Alipay and WeChat.
     */
    public static void payStart(int what, SYSWPayParameter parameter, String rootUrl, int type, String cardId,
                                String cardPwd, String cardMoney, HttpResultCallback<JSONObject> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("orderID", parameter.getOrderID());
        params.put("key", parameter.getKey());
        params.put("money", String.valueOf(parameter.getMoney()));
        params.put("roleName", parameter.getRoleName());
        params.put("productDesc", parameter.getProductDesc());
        params.put("type", String.valueOf(type));
        params.put("cardId", cardId);
        params.put("cardPwd", cardPwd);
        params.put("cardMoney", cardMoney);
        // The path is appended to rootUrl as it is, so rootUrl is expected without a trailing
        // slash.
        post(what, rootUrl + "/pay/start", params, callback);
    }

    public static void payQuery(int what, String orderId, String rootUrl, HttpResultCallback<JSONObject> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("orderID", orderId);
        post(what, rootUrl + "/pay/query", params, callback);
    }

    private static void post(final int what, final String url, final Map<String, String> params,
                             final HttpResultCallback<JSONObject> callback) {
        new Thread() {
            public void run() {
                final String result = HttpUtils.httpPost(url, params);
                // The worker thread has no looper, so the Handler is bound to the main looper, and
                // parsing and both callbacks run on the UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject json;
                        try {
                            json = new JSONObject(result);
                        } catch (Exception e) {
                            callback.onErrorCall(what, "request " + url + " failed: " + result);
                            return;
                        }
                        // Kept outside the try so that an exception thrown by the callback itself
                        // is not reported as a failed request.
                        callback.onSuccessCall(what, json);
                    }
                });
            }
        }.start();
    }
}
