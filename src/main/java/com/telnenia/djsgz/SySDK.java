/*
 * Wraps the SuperSYSDK singleton for the game. It starts the SDK with a listener, forwards
 * activity lifecycle events, and turns login, logout, pay and init results from that listener into
 * JSON messages sent to Lua through Proxy. Two flags gate the flow: isInit must be set by a
 * successful init result before login is requested, and isLogin, set only by a successful login
 * result, gates logout and pay. Role reports from Proxy pass through stat, which caches the last
 * role so that a logout report can resend it and then forget it.
 */
package com.telnenia.djsgz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;

import com.cydator.sdk.PayParams;
import com.cydator.sdk.SuperSYExitListener;
import com.cydator.sdk.SuperSYInitListener;
import com.cydator.sdk.SuperSYSDK;
import com.cydator.sdk.UserExtraData;

import org.json.JSONException;
import org.json.JSONObject;

public class SySDK {
    private static final String TAG = SySDK.class.getSimpleName();

    /**
     * Set by init and used for SDK login, pay and the exit dialog; it is null before init.
     */
    private Activity activity;
    @SuppressLint("StaticFieldLeak")
    private static SySDK instance;
    /**
     * Set true only when the SDK reports a successful login, and cleared by a failed login,
     * logout, account switch or loginInit. login refuses while it is set; logout and pay do
     * nothing while it is clear.
     */
    private boolean isLogin = false;
    /**
     * Set only when the init listener reports success; until then login returns without asking the
     * SDK.
     */
    private boolean isInit = false;

    /**
     * Last role data passed to stat. statLogout resends it, and the logout report then clears all
     * six fields, so a second logout report is skipped by stat's null check.
     */
    private String statServerID;
    private String statRoleID;
    private String statRoleName;
    private String statRoleLevel;
    private String statMoneyNum;
    private String statVip;

    public static SySDK getInstance() {
        if (null == SySDK.instance) {
            SySDK.instance = new SySDK();
        }
        return SySDK.instance;
    }

    private SySDK() { }

    /**
     * Asks the SDK for its exit flow; when the SDK calls onGameExit, a dialog offers to stay or
     * quit. Cancelling it or pressing the positive button just dismisses it.
     */
    private void exit() {
        SuperSYSDK.getInstance().exitSDK(new SuperSYExitListener() {
            @Override
            public void onGameExit() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("退出确认");
                builder.setMessage("主公，现在还早，要不要再玩一会？");
                builder.setCancelable(true);
                builder.setPositiveButton("好吧", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setNeutralButton("一会再玩", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick (DialogInterface dialog, int which){
                        // The logout report goes out first. The activity is finished and the
                        // process ended 1000 ms later, on the thread that created the Handler,
                        // which is the dialog's UI thread.
                        statLogout();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                activity.finish();
                                System.exit(0);
                            }
                        }, 1 * 1000);
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * Maps the outcome to NotifyLoginFinish error codes. Failure gives "1" with a fixed message as
     * the code; a switch gives "2" and a normal login gives "0", both with code "userID|token",
     * e.g. "42|abc".
     */
    private void sendLoginResult(String userID, String token, boolean isSwitchAccount, boolean isSuc) {
        Log.d(TAG, "sendLoginResult: userID=" + userID + ", isSwitchAccount=" + isSwitchAccount + ", isSuc=" + isSuc);
        if (!isSuc) {
            Proxy.NotifyLoginFinish("1", "登录失败");
        } else {
            String code = userID + "|" + token;
            if (isSwitchAccount) {
                Proxy.NotifyLoginFinish("2", code);
            } else {
                Proxy.NotifyLoginFinish("0", code);
            }
        }
    }

    /**
     * Builds one report for the SDK, with dataType set by the calling stat* wrapper: 1 select
     * server, 2 create role, 3 login, 4 level up, 5 logout. A null server id means there is
     * nothing to report, and the method returns before touching the cache.
     */
    private void stat(int dataType, String statServerID, String statRoleID, String statRoleName, String statRoleLevel, String statMoneyNum, String statVip) {
        if (null == statServerID) {
            return;
        }
        // The cache is updated before parsing, so it keeps the new values even if a number below
        // fails to parse.
        this.statServerID = statServerID;
        this.statRoleID = statRoleID;
        this.statRoleName = statRoleName;
        this.statRoleLevel = statRoleLevel;
        this.statMoneyNum = statMoneyNum;
        this.statVip = statVip;

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("dataType", dataType);
            // serverID and moneyNum must be decimal integers. A NumberFormatException is caught
            // below and leaves the later keys unset, so submitExtraData then fails its lookup and
            // only logs.
            jsonObj.put("serverID", Integer.parseInt(statServerID));
            jsonObj.put("serverName", "server_" + statServerID);
            jsonObj.put("roleID", statRoleID);
            jsonObj.put("roleName", statRoleName);
            jsonObj.put("roleLevel", statRoleLevel);
            jsonObj.put("moneyNum", Integer.parseInt(statMoneyNum));
            // Both times are set to the current Unix time in seconds, whatever the report type;
            // e.g. 1234567 ms becomes 1234.
            jsonObj.put("roleCreateTime", System.currentTimeMillis() / 1000L);
            jsonObj.put("roleLevelUpTime", System.currentTimeMillis() / 1000L);
            jsonObj.put("vip", statVip);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        SySDK.getInstance().submitExtraData(jsonObj);

        // Exit report: forget the cached role data
        if (5 == dataType) {
            this.statServerID = null;
            this.statRoleID = null;
            this.statRoleName = null;
            this.statRoleLevel = null;
            this.statMoneyNum = null;
            this.statVip = null;
        }
    }

    /**
     * Stores the activity and starts the SDK. The listener below is where every login, pay, logout
     * and init result arrives and becomes a Lua message or a flag change.
     */
    public void init(Activity activity) {
        this.activity = activity;
        Log.d(TAG, "SySDK.init:");
        SuperSYSDK.getInstance().init(this.activity,new SuperSYInitListener() {
            @Override
            public void onLoginResult(int code, String userID, String token) {
                // Code 4 marks the login and reports success; code 5 clears it and reports failure
                // with an empty id and token. Any other code is ignored and leaves isLogin
                // unchanged.
                switch (code) {
                    case 4:
                        isLogin = true;
                        sendLoginResult(userID, token, false, true);
                        break;
                    case 5:
                        isLogin = false;
                        Log.d(TAG, "登录失败");
                        sendLoginResult("", "", false, false);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPayResult(int code, String orderID) {
                Log.d(TAG, "pay result. code:" + code + ";msg:" + orderID);
                switch (code) {
                    case 10:
                        Log.d(TAG, "支付成功");
                        break;
                    case 11:
                        Log.d(TAG, "支付失败");
                        break;
                    case 33:
                        Log.d(TAG, "支付取消");
                        break;
                    case 34:
                        Log.d(TAG, "未知错误");
                        break;
                    default:
                        break;
                }
                // Lua is told of every pay result, and only code 10 counts as success; failure,
                // cancel and unknown codes all reach it as ret 1.
                Proxy.NotifyPaySuccess(10 == code);
            }

            @Override
            public void onLogout() {
                // A logout from the SDK side clears the flag and reports the cached role as logged
                // out, then sends Lua the logout message with type "third".
                isLogin = false;
                statLogout();
                String msg = "{\"action\":\"logout\",\"type\":\"third\"}";
                Proxy.getInstance().callbackHandler(msg);
            }

            @Override
            public void onSwitchAccount(String userID, String token) {
                // An account switch is handled exactly like a logout. The new userID and token are
                // not used, so a new login has to go through showLogin.
                isLogin = false;
                statLogout();
                String msg = "{\"action\":\"logout\",\"type\":\"third\"}";
                Proxy.getInstance().callbackHandler(msg);
            }

            @Override
            public void onInitResult(int code, String msg) {
                Log.d(TAG, "init result.code:" + code + ";msg:" + msg);
                switch (code){
                    // Only code 1 enables login; a failed or unknown result leaves isInit false,
                    // so login requests keep being dropped.
                    case 1:
                        isInit =true;
                        break;
                    case 2:
                        Log.d(TAG, "初始化失败");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * qdid is only logged. The isLogin check blocks a second request while a login is already
     * marked, and loginInit clears the flag to allow another.
     */
    public void login(String qdid) {
        Log.d(TAG, "SySDK.login: qdid=" + qdid);
        if (this.isLogin) {
            Log.d(TAG, "正在请求登录");
            return;
        }

        if (!this.isInit) {
            Log.d(TAG, "未初始化");
            return;
        }

        SuperSYSDK.getInstance().login(this.activity);
    }

    public void loginInit() {
        this.isLogin = false;
    }

    /**
     * Does nothing unless logged in. The logout report is sent from the cached role before the SDK
     * logout; if the SDK then calls onLogout, its statLogout finds the cache cleared and sends
     * nothing.
     */
    public void logout() {
        if (!this.isLogin) {
            return;
        }
        this.isLogin = false;
        statLogout();
        SuperSYSDK.getInstance().logout();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SuperSYSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Every back press also runs exit, which asks the SDK for its exit flow.
     */
    public void onBackPressed() {
        SuperSYSDK.getInstance().onBackPressed();
        exit();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        SuperSYSDK.getInstance().onConfigurationChanged(newConfig);
    }

    public void onDestroy() {
        SuperSYSDK.getInstance().onDestroy();
    }

    public void onNewIntent(Intent intent) {
        SuperSYSDK.getInstance().onNewIntent(intent);
    }

    public void onPause() {
        SuperSYSDK.getInstance().onPause();
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        SuperSYSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    public void onRestart() {
        SuperSYSDK.getInstance().onRestart();
    }

    public void onResume() {
        SuperSYSDK.getInstance().onResume();
    }

    public void onStart() {
        SuperSYSDK.getInstance().onStart();
    }

    public void onStop() {
        SuperSYSDK.getInstance().onStop();
    }

    /**
     * Does nothing unless logged in. coinNum, price and roleLevel arrive as strings and are parsed
     * here, e.g. price "6" becomes 6.0f; a missing key or a non-numeric value stops before the SDK
     * call and is only logged.
     */
    public void pay(JSONObject json) {
        if (!this.isLogin) {
            Log.d(TAG,"尚未登录");
            return;
        }
        Log.d(TAG, json.toString());
        PayParams payParams = new PayParams();
        try {
            payParams.setBuyNum(json.getInt("buyNum"));
            payParams.setCoinNum(Integer.parseInt(json.getString("coinNum")));
            payParams.setPrice(Float.parseFloat(json.getString("price")));
            payParams.setProductId(json.getString("productId"));
            payParams.setProductName(json.getString("productName"));
            payParams.setProductDesc(json.getString("productDesc"));
            payParams.setRoleId(json.getString("roleId"));
            payParams.setRoleName(json.getString("roleName"));
            payParams.setRoleLevel(Integer.parseInt(json.getString("roleLevel")));
            payParams.setServerId(json.getString("serverId"));
            payParams.setServerName(json.getString("serverName"));
            payParams.setVip(json.getString("vip"));
            payParams.setExtension(json.getString("extension"));

            SuperSYSDK.getInstance().pay(this.activity, payParams);
        }
        catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "支付参数异常");
        }
    }

    public void statCreateRole(String statServerID, String statRoleID, String statRoleName, String statRoleLevel, String statMoneyNum, String statVip) {
        stat(2, statServerID, statRoleID, statRoleName, statRoleLevel, statMoneyNum, statVip);
    }

    public void statLevelUp(String statServerID, String statRoleID, String statRoleName, String statRoleLevel, String statMoneyNum, String statVip) {
        stat(4, statServerID, statRoleID, statRoleName, statRoleLevel, statMoneyNum, statVip);
    }

    public void statLogin(String statServerID, String statRoleID, String statRoleName, String statRoleLevel, String statMoneyNum, String statVip) {
        stat(3, statServerID, statRoleID, statRoleName, statRoleLevel, statMoneyNum, statVip);
    }

    /**
     * Resends the cached role with type 5. After an earlier logout report, or before any role
     * report, the cache is null and stat returns without sending.
     */
    public void statLogout() {
        stat(5, this.statServerID, this.statRoleID, this.statRoleName, this.statRoleLevel, this.statMoneyNum, this.statVip);
    }

    public void statSelectServer(String statServerID, String statRoleID, String statRoleName, String statRoleLevel, String statMoneyNum, String statVip) {
        stat(1, statServerID, statRoleID, statRoleName, statRoleLevel, statMoneyNum, statVip);
    }

    /**
     * Copies the report into the SDK's UserExtraData. Only JSONException is caught, and that
     * covers any key that stat left out.
     */
    public void submitExtraData(JSONObject json) {
        UserExtraData userExtraData = new UserExtraData();
        try {
            userExtraData.setDataType(json.getInt("dataType"));
            userExtraData.setServerID(json.getInt("serverID"));
            userExtraData.setServerName(json.getString("serverName"));
            userExtraData.setRoleID(json.getString("roleID"));
            userExtraData.setRoleName(json.getString("roleName"));
            userExtraData.setRoleLevel(json.getString("roleLevel"));
            userExtraData.setMoneyNum(json.getInt("moneyNum"));
            userExtraData.setRoleCreateTime(json.getLong("roleCreateTime"));
            userExtraData.setRoleLevelUpTime(json.getLong("roleLevelUpTime"));
            userExtraData.setVip(json.getString("vip"));

            SuperSYSDK.getInstance().submitExtraData(userExtraData);
        }
        catch (JSONException e) {
            e.printStackTrace();
            Log.d(TAG, "上报数据参数异常");
        }
    }
}
