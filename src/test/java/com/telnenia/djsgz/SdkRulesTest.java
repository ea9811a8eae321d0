/*
 * Checks single SDK rules against the game that GameTestBase starts: how SDKManager's result codes
 * turn into Lua messages, how the switch state the stub server reports picks the user plugin and
 * can close pay, that a failed order request ends as a pay failure, the MD5 signature BraroNixSDK
 * builds for role data, SySDK's refusals of early or repeated calls, and that role reports without
 * a server id are dropped. Every test starts from fresh SDK singletons and reads its results from
 * captured logs and from the requests the stub server recorded.
 */
package com.telnenia.djsgz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cydator.sdk.BraroNixSDK;
import com.cydator.sdk.BraroNixUser;
import com.cydator.sdk.SDKFlag;
import com.cydator.sdk.SDKManager;
import com.cydator.sdk.SYUser;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.StubServer;

/**
 * The rules the jobs rest on: result routing, switch states and plugins, the BraroNix signature,
 * and SySDK's refusals.
 */
public class SdkRulesTest extends GameTestBase {

    @Test
    public void resultCodesReachTheRightListenerCall() {
        startGame();
        // Code 5 reaches Lua as a login with errorCode 1 and a fixed failure text, not the message
        // passed in.
        SDKManager.getInstance().onResult(5, "loginfail");
        waitForLua("{\"action\":\"login\",\"errorCode\":\"1\",\"code\":\"登录失败\"}");
        // The username and the token are joined with a pipe into the code field, so sy_guest9 and
        // t9 give "sy_guest9|t9".
        SDKManager.getInstance().onLoginResult("{\"username\":\"sy_guest9\",\"token\":\"t9\"}");
        waitForLua("\"errorCode\":\"0\",\"code\":\"sy_guest9|t9\"");
        // Codes 8 and 34 together add only one Lua message, a pay failure with ret 1, so the count
        // of 3 below is the login failure, the login success and that pay message.
        SDKManager.getInstance().onResult(8, "login out success");
        SDKManager.getInstance().onResult(34, "unknown");
        waitForLua("{\"action\":\"pay\",\"ret\":1}");
        assertEquals(3, lua().size());
    }

    @Test
    public void switchStateChoosesTheUserPlugin() {
        startGame();
        // With the stub server's state after reset, the user plugin is BraroNixUser.
        assertTrue(SDKManager.getInstance().getUser() instanceof BraroNixUser);
        // The second startGame must build a new SDKManager, or the plugin chosen first would stay;
        // resetStatics drops the old one.
        resetStatics();
        StubServer.setSwitchState(SDKFlag.SWITCH, "");
        startGame();
        assertTrue(SDKManager.getInstance().getUser() instanceof SYUser);
    }

    @Test
    public void closedPayShowsTheSwitchMessage() {
        // In the CLOSE state the text that comes with the state is shown as a toast and no order
        // is requested.
        StubServer.setSwitchState(SDKFlag.CLOSE, "充值暂未开放");
        startGame();
        login();
        Proxy.showPay(PAY);
        settle();
        assertEquals("充值暂未开放", ShadowToast.getTextOfLatestToast());
        assertNull(StubServer.lastRequest("/sdk/order"));
    }

    @Test
    public void orderFailureIsAPayFailure() throws Exception {
        startGame();
        login();
        // The server setting is changed after login, so only the order request goes to port 1,
        // where nothing listens; SDKManager logs code 11 and Lua gets ret 1.
        config("SERVER", "http://127.0.0.1:1");
        Proxy.showPay(PAY);
        waitForLua("{\"action\":\"pay\",\"ret\":1}");
        assertTrue(logs("SDKManager").contains("onResult: code=11, msg=get order failed"));
    }

    @Test
    public void roleDataSignatureCoversSortedEncodedValuesAndSecret() throws Exception {
        startGame();
        // Each parameter as key=value, sorted by key, with the values URL-encoded (赵云 as UTF-8
        // percent escapes, + as %2B), joined by &, and the secret key appended with no separator.
        String plain = "appid=1001&attach_val=1&client_type=android&game_level=2&op=2&role_id=7"
                + "&role_name=%E8%B5%B5%E4%BA%91&servername=server_3&time=1700000000000&token=t%2Bk"
                + "&username=guest10001braronix-secret-key";
        // %032x pads with zeros, so a digest that starts with zero bytes still gives 32 hex
        // digits; signum 1 keeps the BigInteger positive.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(plain.getBytes("UTF-8"))));
        assertEquals(md5, BraroNixSDK.getInstance().getSign("guest10001", "t+k", "server_3", "7", "赵云", "1001",
                "2", "1", 2, "android", "1700000000000"));
    }

    @Test
    public void sySdkRefusesBeforeInitAndWhileLoggedIn() {
        // Only create() runs and showLogin comes before init has answered, so SySDK logs its
        // not-initialised refusal before the init result.
        controller = Robolectric.buildActivity(AppActivity.class).create();
        Proxy.registerScriptHandler(1);
        Proxy.showLogin("{\"qdid\":\"1\"}");
        waitForLog("SySDK", "未初始化");
        waitForLog("SySDK", "init result.code:1");
        // Pay before any login is refused with a log only.
        Proxy.showPay(PAY);
        waitForLog("SySDK", "尚未登录");
        login();
        // A second login call while one is active is refused; the single Lua message and the
        // missing order request show that no refusal reaches Lua or the server.
        Proxy.showLogin("{\"qdid\":\"1\"}");
        waitForLog("SySDK", "正在请求登录");
        settle();
        assertEquals(1, lua().size());
        assertNull(StubServer.lastRequest("/sdk/order"));
    }

    @Test
    public void reportsWithoutServerIdAreSkipped() {
        startGame();
        login();
        // Without serverid, both the role creation and the logout report leave no line under the
        // braronix&&185SDK tag.
        Proxy.createrole(ROLE.replace(",\"serverid\":\"3\"", ""));
        Proxy.showLogout("{}");
        waitForLua("{\"action\":\"logout\"}");
        settle();
        assertTrue(logs("---braronix&&185SDK---").isEmpty());
    }
}
