/*
 * Every call funnels into post, which blocks on HttpUtils.httpPost and hands the callback either a
 * parsed ResultItem or an error string. request resolves a name such as "login" through the stored
 * URL map, so setUrlMap must run before request or getChannelId. Only getUrlMap uses a fixed path.
 */
package com.sy.sdk.ui.manager;

import android.content.Context;
import android.content.pm.PackageManager;

import com.cydator.sdk.utils.HttpUtils;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ResultItem;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Requests to the SY server, answered on the calling thread. The URL map comes from the address
 * in the manifest meta-data SY_SERVER; every other address comes from the map.
 */
public class HttpManager {

    public static final String CHANNEL = "channel", LOGIN = "login", PAY = "pay", LOGOUT = "logout",
            ROLE = "role";
    private static ResultItem urlMap;

    public static void setUrlMap(ResultItem map) {
        urlMap = map;
    }

    public static void getUrlMap(int what, Context context, RequestCallback callback) {
        String server = "";
        try {
            server = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("SY_SERVER");
        } catch (Exception e) {
            e.printStackTrace();
        }
        post(what, server + "/urlmap", appParams(), callback);
    }

    public static void getChannelId(int what, Context context, RequestCallback callback) {
        request(what, CHANNEL, appParams(), callback);
    }

    /**
     * Posts to the address the URL map gives for name.
     */
    public static void request(int what, String name, Map<String, String> params, RequestCallback callback) {
        // A name absent from the map reads as "", so the post gets an empty address.
        post(what, urlMap.getString(name), params, callback);
    }

    private static Map<String, String> appParams() {
        Map<String, String> params = new HashMap<>();
        // The app id set at init is the only field sent, so BTSDKConstants has to hold it before
        // the URL map or channel id is fetched.
        params.put("appId", BTSDKConstants.getAppId());
        return params;
    }

    private static void post(int what, String url, Map<String, String> params, RequestCallback callback) {
        String result = HttpUtils.httpPost(url, params);
        JSONObject json;
        try {
            json = new JSONObject(result);
        } catch (Exception e) {
            // A reply that is not a JSON object, such as an HTML error page, becomes onError with
            // the URL and the raw text.
            callback.onError(what, "request " + url + " failed: " + result);
            return;
        }
        callback.onSuccess(what, new ResultItem(json));
    }
}
