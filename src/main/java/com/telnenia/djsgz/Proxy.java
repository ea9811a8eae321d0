/*
 * Bridges the Lua game scripts and the SySDK wrapper. Lua calls the static entry points with a
 * JSON object string, and Gson turns it into a string map whose fields are handed to SySDK on the
 * UI thread. Results flow back through callbackHandler, which posts a JSON string to the Lua
 * function set by registerScriptHandler on the OpenGL thread. One lazily created instance holds
 * the activity and the Lua handler. init must run before any entry point that posts to the UI
 * thread, because those read the activity field; the *Pre and other lifecycle methods only forward
 * activity events to SySDK.
 */
package com.telnenia.djsgz;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

public class Proxy
{
    /**
     * Set by init and reached by every static entry point through getInstance, so it is null until
     * init runs.
     */
    private Cocos2dxActivity activity;
    /**
     * Created on the first getInstance call and never replaced, so the static entry points and
     * SySDK's listener callbacks share one object.
     */
    @SuppressLint("StaticFieldLeak")
    private static Proxy instance;
    /**
     * Lua function reference stored by registerScriptHandler and 0 until then; callbackHandler
     * reads it when its task runs on the GL thread, and onDestroy releases it.
     */
    private int scriptHandler;

    /**
     * Maps channel id strings to the display names returned by getQdNameById; any id not in it
     * falls back to a default label there.
     */
    @SuppressWarnings("serial")
    public final static Map<String, String> QDID_2_NAME = new HashMap<String, String>() {{
        put("103", "Google");
        put("104", "Facebook");
        put("105", "Twitter");
    }};

    private final static String PAY_URL = "http://pay.example:10053/sysdk.php";
    private final static String TAG = Proxy.class.getName();

    private Proxy() {
        //Nothing to do.
    }

    /**
     * May be called from the UI thread or from SDK callbacks, because the Lua call is posted to
     * the engine's OpenGL thread; this method returns before Lua receives the text.
     */
    public void callbackHandler(final String argsStr) {
        //Run under 'OpenGL' thread.
        Log.d(TAG, "callbackHandler: args=" + argsStr);
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(scriptHandler, argsStr);
            }
        });
    }

    private void setHandler(int handler) {
        this.scriptHandler = handler;
    }

    /**
     * Reads an integer from the application's manifest meta-data. Bundle.getInt yields 0 for a
     * missing key, and an absent meta-data bundle or failed lookup throws, is caught and also
     * leaves 0, so a result of 0 cannot be told apart from an error.
     */
    public int getMetaDataInt(String key) {
        int ret = 0;
        try {
            ApplicationInfo appInfo = this.activity.getPackageManager()
                    .getApplicationInfo(this.activity.getPackageName(),
                            PackageManager.GET_META_DATA);
            ret = appInfo.metaData.getInt(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, key + "=" + ret);
        return ret;
    }

    /**
     * Same lookup as getMetaDataInt but for a string; a missing key, a null value or any exception
     * all give an empty string, never null.
     */
    public String getMetaDataString(final String key) {
        String ret = "";
        try {
            ApplicationInfo appInfo = this.activity.getPackageManager()
                    .getApplicationInfo(this.activity.getPackageName(),
                            PackageManager.GET_META_DATA);
            ret = appInfo.metaData.getString(key);
            if (ret == null) {
                ret = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, key + "=" + ret);
        return ret;
    }

    /**
     * Must be called from the activity before any entry point; it stores the activity and passes
     * it to SySDK.init, which starts the SDK and installs its result listener.
     */
    public void init(Cocos2dxActivity activity) {
        this.activity = activity;
        Log.d(TAG, "Proxy.init:");
        SySDK.getInstance().init(this.activity);
    }

    public static Proxy getInstance() {
        if (null == Proxy.instance) {
            Proxy.instance = new Proxy();
        }
        return Proxy.instance;
    }

    /**
     * Forwarding the back press also runs SySDK's exit flow, which can end in a quit dialog.
     */
    public void onBackPressed()
    {
        SySDK.getInstance().onBackPressed();
    }

    public void onRestartPre()
    {
        SySDK.getInstance().onRestart();
    }

    public void onNewIntentPre(Intent intent)
    {
        SySDK.getInstance().onNewIntent(intent);
    }

    public void onActivityResultPre(int requestCode, int resultCode, Intent data)
    {
        SySDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        SySDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    public void onConfigurationChangedPre(Configuration configuration)
    {
        SySDK.getInstance().onConfigurationChanged(configuration);
    }

    public void onStartPre()
    {
        SySDK.getInstance().onStart();
    }

    public void onResumePre()
    {
        SySDK.getInstance().onResume();
    }

    public void onPausePre()
    {
        SySDK.getInstance().onPause();
    }

    public void onStopPre()
    {
        SySDK.getInstance().onStop();
    }

    /**
     * Releases the Lua function but does not touch the SDK; onDestroyPre forwards the SDK
     * teardown, so both are needed to release everything.
     */
    public void onDestroy() {
        Cocos2dxLuaJavaBridge.releaseLuaFunction(scriptHandler);
    }

    public void onDestroyPre()
    {
        SySDK.getInstance().onDestroy();
    }

    /**
     * Returns "Account" when the id is "1", null or not a key of QDID_2_NAME, otherwise the mapped
     * name; for example "104" gives its entry while "1" gives "Account".
     */
    public static String getQdNameById(String id) {
        if (!"1".equals(id) && QDID_2_NAME.containsKey(id)) {
            return QDID_2_NAME.get(id);
        }
        return "Account";
    }

    /**
     * Builds the login message for Lua with both values between quotes, e.g. errorCode "0" and
     * code "42|abc" give "errorCode":"0","code":"42|abc".
     */
    public static void NotifyLoginFinish(String errorCode, String code) {
        String strJson = String.format("{\"action\":\"login\",\"errorCode\":\"%s\",\"code\":\"%s\"}", errorCode, code);
        Proxy.getInstance().callbackHandler(strJson);
    }


    /**
     * ret is written as a bare JSON number: true gives {"action":"pay","ret":0}, false gives ret
     * 1.
     */
    public static void NotifyPaySuccess(boolean isSuc) {
        String ret = isSuc ? "0" : "1";
        String strJson = String.format("{\"action\":\"pay\",\"ret\":%s}", ret);
        Proxy.getInstance().callbackHandler(strJson);
    }

    /**
     * On the UI thread this sends the select-server, create-role and login reports in that order.
     * Each report replaces SySDK's cached role, so the login report's values are the ones a later
     * logout report resends.
     */
    public static void createrole(final String argsStr) {
        Gson gson = new Gson();
        // Gson yields a map of string fields; any key absent from argsStr comes back as null.
        Map<String, String> toMap = gson.fromJson(argsStr, new TypeToken<Map<String, String>>(){}.getType());
        final String level = toMap.get("level");
        final String name = toMap.get("name");
        final String money = toMap.get("money");
        final String vip = toMap.get("vip");
        final String qdid = toMap.get("qdid");
        final String userid = toMap.get("userid");
        final String serverid = toMap.get("serverid");
        Log.d(TAG, "createrole: qdid=" + qdid + ", userid=" + userid + ", serverid=" + serverid);
        getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SySDK.getInstance().statSelectServer(serverid, userid, name, level, money, vip);
                SySDK.getInstance().statCreateRole(serverid, userid, name, level, money, vip);
                SySDK.getInstance().statLogin(serverid, userid, name, level, money, vip);
            }
        });
    }

    /**
     * Same as createrole but without the create-role report: select-server, then login, both on
     * the UI thread.
     */
    public static void login(final String argsStr) {
        Gson gson = new Gson();
        Map<String, String> toMap = gson.fromJson(argsStr, new TypeToken<Map<String, String>>(){}.getType());
        final String level = toMap.get("level");
        final String name = toMap.get("name");
        final String money = toMap.get("money");
        final String vip = toMap.get("vip");
        final String qdid = toMap.get("qdid");
        final String userid = toMap.get("userid");
        final String serverid = toMap.get("serverid");
        Log.d(TAG, "login: level=" + level + ", name=" + name + ", money=" + money + ", vip=" + vip + ", qdid=" + qdid + ", userid=" + userid + ", serverid=" + serverid);
        getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SySDK.getInstance().statSelectServer(serverid, userid, name, level, money, vip);
                SySDK.getInstance().statLogin(serverid, userid, name, level, money, vip);
            }
        });
    }

    /**
     * Opens the "url" field with an ACTION_VIEW intent on the UI thread, letting the system pick
     * the app that handles the URI.
     */
    public static void openUrl(final String argsStr) {
        Gson gson = new Gson();
        Map<String, String> toMap = gson.fromJson(argsStr, new TypeToken<Map<String, String>>(){}.getType());
        final String openUrl = toMap.get("url");
        Log.d(TAG, "openUrl: url=" + openUrl);
        getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(openUrl));
                getInstance().activity.startActivity(intent);
            }
        });
    }

    public static void playad(final String argsStr) {
        Gson gson = new Gson();
        Map<String, String> toMap = gson.fromJson(argsStr, new TypeToken<Map<String, String>>(){}.getType());
        final String type = toMap.get("type");
        Log.d(TAG, "playad: type=" + type);
        getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    //< 设置Lua回调句柄
    public static void registerScriptHandler(final int handler) {
        Log.d(TAG, "registerScriptHandler: handler=" + handler);
        // The handler is stored by a UI-thread task, so it takes effect only once that task runs;
        // callbackHandler reads it later on the GL thread.
        getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getInstance().setHandler(handler);

            }
        });
    }

    /**
     * Sends a level-up report on the UI thread; this also refreshes SySDK's cached role used by a
     * later logout report.
     */
    public static void roleinfo(final String argsStr) {
        Gson gson = new Gson();
        Map<String, String> toMap = gson.fromJson(argsStr, new TypeToken<Map<String, String>>(){}.getType());
        final String level = toMap.get("level");
        final String name = toMap.get("name");
        final String money = toMap.get("money");
        final String vip = toMap.get("vip");
        final String qdid = toMap.get("qdid");
        final String userid = toMap.get("userid");
        final String serverid = toMap.get("serverid");
        Log.d(TAG, "roleinfo: level=" + level + ", name=" + name + ", money=" + money + ", vip=" + vip + ", qdid=" + qdid + ", userid=" + userid + ", serverid=" + serverid);
        getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SySDK.getInstance().statLevelUp(serverid, userid, name, level, money, vip);
            }
        });
    }

    //< 显示登录框
    public static void showLogin(String argsStr) {
        Gson gson = new Gson();
        Map<String, String> toMap = gson.fromJson(argsStr, new TypeToken<Map<String, String>>(){}.getType());

        // Only qdid is read, and SySDK.login just logs it; the request is dropped there if a login
        // is already marked or the SDK init has not succeeded.
        final String qdid = toMap.get("qdid");
        Log.d(TAG, "showLogin: qdid=" + qdid);
        getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SySDK.getInstance().login(qdid);
            }
        });
    }

    //< 重置登录状态
    public static void showLoginInit(String argsStr) {
        // argsStr is only logged; the task clears SySDK's login flag so a later showLogin can
        // start a new login.
        Log.d(TAG, "showLoginInit: argsStr=" + argsStr);
        getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SySDK.getInstance().loginInit();
            }
        });
    }

    //< 注销账号
    public static void showLogout(String argsStr) {
        Log.d(TAG, "showLogout");
        final Proxy proxy = getInstance();
        proxy.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SySDK.getInstance().logout();
            }
        });
        // The logout event goes to Lua at once from the calling thread, without waiting for the
        // UI-thread task. It is sent even when SySDK.logout returns early because no login is
        // marked.
        final String strJson = "{\"action\":\"logout\"}";
        proxy.callbackHandler(strJson);
    }

    //< 支付
    public static void showPay(String argsStr) {
        // Fields come from the game's purchase JSON; id is only logged, and the rest feed the pay
        // request built below.
        Gson gson = new Gson();
        Map<String, String> toMap = gson.fromJson(argsStr, new TypeToken<Map<String, String>>(){}.getType());
        final String id = toMap.get("id");
        final String price = toMap.get("price");
        final String title = toMap.get("title");
        final String itemid = toMap.get("itemid");
        final String userid = toMap.get("userid");
        final String serverid = toMap.get("serverid");
        final String productid = toMap.get("productid");
        final String packageid = toMap.get("packageid");
        final String bundlever = toMap.get("bundlever");
        final String level = toMap.get("level");
        final String name = toMap.get("name");
        final String money = toMap.get("money");
        final String vip = toMap.get("vip");
        Log.d(TAG, "showPay: id=" + id + ", price=" + price + ", " +
                "title=" + title + ", itemid=" + itemid + ", userid=" + userid
                + ", serverid=" + serverid + ", productid=" + productid
                + ", packageid=" + packageid + ", bundlever=" + bundlever);
        try {
            // Joins five fields with '|' into the pass-through extension, e.g. userid "7",
            // serverid "2", productid "p1", packageid "k" and bundlever "3" give "7|2|p1|k|3"; a
            // null field appears as the text "null".
            final String extra =
                    userid + "|" + serverid + "|" + productid
                            + "|" + packageid + "|" + bundlever;

            // This try covers only building extra and posting the task. Failures inside the task
            // are handled there and by SySDK.pay, not by the catch below.
            getInstance().activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Every value stays a string except buyNum, fixed at 1; SySDK.pay parses
                    // coinNum, price and roleLevel back into numbers. With org.json a null value
                    // removes the key, so a missing field makes SySDK.pay's lookup fail and it
                    // logs instead of paying.
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("buyNum", 1);
                        obj.put("coinNum", money);
                        obj.put("price", price);
                        obj.put("productId", itemid);
                        obj.put("productName", title);
                        obj.put("productDesc", title);
                        obj.put("roleId", userid);
                        obj.put("roleName", name);
                        obj.put("roleLevel", level);
                        obj.put("serverId", serverid);
                        // The server name is derived from the id, e.g. serverid "2" becomes
                        // "server_2", the same form SySDK.stat uses.
                        obj.put("serverName", "server_" + serverid);
                        obj.put("vip", vip);
                        obj.put("extension", extra);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    SySDK.getInstance().pay(obj);
                }
            });
        } catch (Exception e){
            // If building or posting the request throws, Lua is told the payment failed, as ret 1.
            Log.e(TAG, "showPay error: ", e);
            NotifyPaySuccess(false);
        }
    }
}
