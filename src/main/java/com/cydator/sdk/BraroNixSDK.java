/*
 * Bridges the host SDKManager to the JYGameSDKApi library. initSDK reads the app settings, ties
 * activity lifecycle events to the floating window and starts the library. login stores the
 * username and token, which pay and submitUserInfo later send on. Results go back to SDKManager as
 * numeric codes through onResult. initSDK must run first, because login, pay, exit and the
 * lifecycle hooks all use the Activity it sets. Calling login before pay or submitUserInfo keeps
 * the token from being sent empty.
 */
package com.cydator.sdk;

import android.app.Activity;
import android.util.Log;

import com.cydator.sdk.utils.EncryptUtils;
import com.cydator.sdk.utils.HttpUtils;
import com.zqhy.sdk.callback.ExitCallBack;
import com.zqhy.sdk.callback.InitCallBack;
import com.zqhy.sdk.callback.LocalExitCallBack;
import com.zqhy.sdk.callback.LoginCallBack;
import com.zqhy.sdk.callback.PayCallBack;
import com.zqhy.sdk.callback.ReLoginCallBack;
import com.zqhy.sdk.platform.JYGameSDKApi;
import com.zqhy.sdk.ui.FloatWindowManager;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BraroNixSDK {

    private static BraroNixSDK instance = null;// 单例

    /**
     * These are static, so every instance sees the values from the last praseSDKParams call. Until
     * then they stay "", and init receives them as they are.
     */
    private static String APPID = "";
    private static String APPKEY = "";
    /**
     * Fallback role_data endpoint, used when the params carry no SUBMITURL entry.
     */
    public static  final String SUBMITURL = "https://sdkapi.braronix666.com/index.php/user/role_data";


    /**
     * Taken from SDKManager in initSDK(). It stays null until then, so login, pay, exit and the
     * lifecycle callbacks would fail before init.
     */
    private Activity gameContext;

    /**
     * Set only by a successful login. pay and submitUserInfo read it and send "" if no login
     * happened.
     */
    private String userName = "";
    private String userToken = "";
    /**
     * Appended raw to the end of the string that getSign hashes.
     */
    private String SECRETKEY = "";
    /**
     * Passed to the exit dialog. ISLANDSCAPE true gives 0 and false gives 1.
     */
    private int ORIENTATION = 0;//0-横，1-竖
    // The role_data address: the SDK setting SUBMITURL, or SUBMITURL above without it.
    private String submitUrl = SUBMITURL;

    /**
     * Lazily created on first call. Every caller then shares one object, so the login state in its
     * fields carries across calls.
     */
    public static BraroNixSDK getInstance() {
        if (instance == null) {
            instance = new BraroNixSDK();
        }
        return instance;
    }

    /**
     * 初始化SDK流程
     */
    public void initSDK(SDKParams params){
        // Parsing has to come first because initSDK() passes APPID and APPKEY to the library.
        praseSDKParams( params);
        initSDK();
    }

    private void praseSDKParams(SDKParams params){
        String url = params.getString("SUBMITURL");
        // Only null falls back to the default, so an empty string from the params becomes the URL.
        submitUrl = url == null ? SUBMITURL : url;
        // One try block covers all four reads. If an earlier read throws, for example getBoolean,
        // the later ones, such as SECRETKEY, are skipped and keep their old values.
        try {
            APPID = params.getString("APPID");
            APPKEY = params.getString("APPKEY");
            ORIENTATION = params.getBoolean("ISLANDSCAPE")?0:1;//0-横，1-竖
            SECRETKEY = params.getString("SECRETKEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initSDK() {
        try {

            gameContext = SDKManager.getInstance().getContext();
            JYGameSDKApi.getInstance().setLogger(true);
            JYGameSDKApi.getInstance().setFloatWindowLogger(true);//浮标监听log


            // The float is shown on resume, hidden on stop and destroyed on destroy, so it appears
            // only while the game is in the foreground.
            SDKManager.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
                public void onDestroy() {
                    super.onDestroy();
                    FloatWindowManager.getInstance(gameContext.getApplicationContext())
                            .destroyFloat();
                }

                @Override
                public void onResume() {
                    FloatWindowManager.getInstance(gameContext.getApplicationContext())
                            .showFloat();//显示浮标
                    super.onResume();
                }


                @Override
                public void onStop() {
                    FloatWindowManager.getInstance(gameContext.getApplicationContext()).hideFloat();//隐藏浮标
                    super.onStop();
                }


            });
            // 初始化SDK
            JYGameSDKApi.getInstance().init(gameContext, APPID,APPKEY,
                    new InitCallBack() {
                        @Override
                        public void onInitSuccess() {

                            // 此回调只提示用户初始化成功，游戏可以继续下面的流程
                            JYGameSDKApi.getInstance().registerReLoginCallBack(reLoginCallBack);

                            // Code 1 means init succeeded and code 2 means it failed, with the
                            // library's message appended.
                            SDKManager.getInstance().onResult(1, "initSuccess");
                        }

                        @Override
                        public void onInitFailure(String msg) {
                            SDKManager.getInstance().onResult(2, "initfail:" + msg);
                        }
                    });

            } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录
     */
    public void login() {

        try{
            JYGameSDKApi.getInstance().login(gameContext, new LoginCallBack() {
                @Override
                public void onLoginSuccess(String uid, String username, String token) {

                    Log.d("braronix&&185","uid="+uid+",userName="+username);
                    //注意：userToken需要上传服务器 进行验证，请勿直接用于发放物品等操作，保证游戏安全。
                    userName = username;
                    // Kept so pay and submitUserInfo can send it on.
                    userToken = token;
                    try{
                        JSONObject data = new JSONObject();
                        data.put("uid",uid);//当前登陆用户id
                        data.put("username",username);//当前登陆用户name
                        data.put("token",token);//当前登陆用户token
                        // The game receives a JSON string with uid, username and token keys.
                        SDKManager.getInstance().onLoginResult(data.toString());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLoginFailure(String msg) {
                    // Failure and cancel both report code 5 with the same text, so the game cannot
                    // tell them apart.
                    SDKManager.getInstance().onResult(5, "loginfail");
                }

                @Override
                public void onLoginCancel() {
                    SDKManager.getInstance().onResult(5, "loginfail");
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 支付
     * @param params 支付参数
     */
    public void pay(PayParams params) {
        try{

            // Empty or null fields fall back to fixed defaults, so the library always receives
            // non-empty values.
            String roleId =SDKTools.isNullOrEmpty(params.getRoleId())?"1":params.getRoleId();
            // The price is rounded to a whole number before use as the amount. For example, 6.5
            // becomes 7.0 and 6.4 becomes 6.0.
            float money = Math.round(params.getPrice()) ;
            String gameServerId =SDKTools.isNullOrEmpty(params.getServerId())?"1":params.getServerId();
            String productName =SDKTools.isNullOrEmpty(params.getProductName())?"充值":params.getProductName();
            String role_name = SDKTools.isNullOrEmpty(params.getRoleName())?"伊泽瑞尔":params.getRoleName();
            String orderId=params.getOrderID();
            String servername=SDKTools.isNullOrEmpty(params.getServerName())?"区":params.getServerName();

            //调用融合充值接口
            com.zqhy.sdk.model.PayParams payParams = new com.zqhy.sdk.model.PayParams();
            // The same order ID goes both here and into out_trade_no.
            payParams.extendsinfo=params.getOrderID();
            payParams.username=userName;
            payParams.token=userToken;
            try {
                // A non-numeric server ID such as "S1" cannot be parsed and falls back to 1, the
                // same value an empty ID gets.
                payParams.serverid = Integer.parseInt(gameServerId);
            }catch (Exception e){
                payParams.serverid = 1;
            }
            payParams.amount=money;
            payParams.role_id=roleId;
            payParams.role_name=role_name;
            payParams.product_name=productName;
            payParams.servername=servername;

            payParams.out_trade_no=orderId;
            JYGameSDKApi.getInstance().pay(gameContext, payParams, new PayCallBack() {

                @Override
                public void onPaySuccess(String orderId) {

                    // Pay outcomes map to code 10 for success, 11 for failure and 33 for cancel.
                    SDKManager.getInstance().onResult(10, "paysuccess");
                }

                @Override
                public void onPayFailure(String msg) {
                    SDKManager.getInstance().onResult(11, "payfail");
                }

                @Override
                public void onPayCancel() {
                    SDKManager.getInstance().onResult(33, "payfail");
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void logout() {
    }

    /**
     * 发送玩家数据
     */
    public void submitUserInfo(final UserExtraData datas) {
        try {

            final String username 	   = userName;
            final String token 	   = userToken;
            // Missing fields get fixed defaults so that the signature and the request always carry
            // every key.
            final String servername = SDKTools.isNullOrEmpty(datas.getServerName())?"1区":datas.getServerName();
            final String role_id    = SDKTools.isNullOrEmpty(datas.getRoleID())?"0":datas.getRoleID();
            final String role_name   = SDKTools.isNullOrEmpty(datas.getRoleName())?"name":datas.getRoleName();
            final String appid 	   = APPID;
            final String game_leval = SDKTools.isNullOrEmpty(datas.getRoleLevel())?"1":datas.getRoleLevel();
            final String attack_val = SDKTools.isNullOrEmpty(datas.getPower())?"1":datas.getPower();
            final String client_type = "android";
            final int op;
            // Data type 1 maps to op 1, 4 to op 2 and 5 to op 3. Any other type gives op 0, and op
            // 0 is never sent.
            switch (datas.getDataType()) {
                case 1:
                    op=1;
                    break;
                case 4:
                    op=2;
                    break;
                case 5:
                    op=3;
                    break;
                default:
                    op=0;
                    break;
            }
            // One millisecond timestamp is used both in the signature and in the posted request,
            // so the two always match.
            final String time = ""+System.currentTimeMillis();
            // The signature is computed on the calling thread, before the request is built. An
            // exception here skips the upload entirely.
            final String sign = this.getSign(username, token, servername, role_id, role_name, appid, game_leval, attack_val, op ,client_type,time);
            Log.i("---braronix&&185SDK---","username = "+username + "|servername=" + servername + "|role_id="+role_id
                    +"|role_name="+role_name + "|appid="+ appid+"|game_leval=" + game_leval
                    + "|attack_val="+attack_val+"|op="+op + "|sign=" + sign);

            // 只上报创建角色、进入服务器和退出
            if(op!=0){
            // The post runs on its own thread, so the caller does not wait for the HTTP response.
            // The result is only logged.
            new Thread(new Runnable() {

                @Override
                public void run() {

                    Map<String,String> params=new HashMap<>();

                    params.put("username", username);
                    params.put("token",token);
                    params.put("servername",servername);
                    params.put("role_id",role_id);
                    params.put("role_name",role_name);
                    params.put("appid",appid);
                    // These keys are spelled game_level and attach_val, as in getSign, even though
                    // the local variables use other spellings.
                    params.put("game_level",game_leval);
                    params.put("attach_val",attack_val);
                    params.put("op",op+"");
                    params.put("client_type",client_type);
                    params.put("time",time);
                    params.put("sign",sign);
                    // submitUrl is read when the thread runs, so it uses whatever value
                    // praseSDKParams left.
                    String result =	HttpUtils.httpPost(submitUrl,params);
                    Log.d("SuperSYSDK", "the token result is " + result);
                }
            }).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 退出游戏
     */
    public void exit() {
        try {

            // onExit finishes the Activity and ends the process. Continue and cancel do nothing
            // and leave the game running.
            JYGameSDKApi.getInstance().exit(gameContext, ORIENTATION,
                    new ExitCallBack() {
                        @Override
                        public void onExit() {
                            gameContext.finish();
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(0);
                        }

                        @Override
                        public void onContinueGame() {
                        }

                        @Override
                        public void onCancel() {
                        }
                    }, null);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Registered in onInitSuccess. When the library forces a re-login, the game is told through
     * SDKManager.onLogout().
     */
    ReLoginCallBack reLoginCallBack = new ReLoginCallBack() {

        @Override
        public void onReLogin() {
            Log.e("RELOGIN", "RELOGIN");
            // 通知游戏账号已登出
            SDKManager.getInstance().onLogout();
        }
    };

    /**
     * Ends the game the same way as the exit dialog's onExit.
     */
    LocalExitCallBack localExitCallBack = new LocalExitCallBack() {

        @Override
        public void onLocalExit() {
            gameContext.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    };
    /**
     * Builds key=value pairs in alphabetical key order, joined by "&", with each value
     * URL-encoded. A role_name of "a b", for example, becomes "a+b". The secret is appended and
     * the MD5 hash of the result is returned as lowercase hex.
     */
    public String getSign(String username, String token,String servername, String role_id, String role_name, String appid,String game_level, String attach_val, int op,String client_type,String time) throws Exception {

        StringBuilder uBuilder=new StringBuilder();
        uBuilder.append("appid=" + URLEncoder.encode(appid) + "&");
        uBuilder.append("attach_val=" + URLEncoder.encode(attach_val) + "&");
        uBuilder.append("client_type=" + URLEncoder.encode(client_type) + "&");
        uBuilder.append("game_level=" + URLEncoder.encode(game_level) + "&");
        uBuilder.append("op=" + URLEncoder.encode(op+"") + "&");
        uBuilder.append("role_id=" + URLEncoder.encode(role_id) + "&");
        uBuilder.append("role_name=" + URLEncoder.encode(role_name) + "&");
        uBuilder.append("servername=" + URLEncoder.encode(servername) + "&");
        uBuilder.append("time="+URLEncoder.encode(time)+"&");
        uBuilder.append("token=" + URLEncoder.encode(token) + "&");
        uBuilder.append("username=" + URLEncoder.encode(username));

        // The secret follows the username value directly, with no separator, e.g.
        // "...&username=bob" followed by the key.
        uBuilder.append(SECRETKEY);
        String sign = EncryptUtils.md5(uBuilder.toString()).toLowerCase();
        Log.i("---braronix&&185SDK----","getSign() --> sign = " +sign);
        return sign;
    }


}
