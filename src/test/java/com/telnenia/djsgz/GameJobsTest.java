/*
 * Robolectric tests that run the game through AppActivity and Proxy's static entry points. They
 * check the outcome in captured log lines, in the Lua message list and in the requests StubServer
 * records. All tests but one begin with startGame, and many then call login; the checks use
 * waitForLog, waitForLua and logs from GameTestBase.
 */
package com.telnenia.djsgz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.game.sdk.StatsTracker;
import com.sdk.p.utils.SYSWPay;
import com.sdk.p.utils.callback.SYSWPayCallback;
import com.zqhy.sdk.platform.JYGameSDKApi;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StubServer;

/**
 * The game's jobs on the BraroNix channel (switch state OPEN), through AppActivity and Proxy.
 */
public class GameJobsTest extends GameTestBase {

    @Test
    public void startReportsInitSuccess() {
        startGame();
        assertTrue(waitForLog("SySDK", "init result.code:").contains("code:1"));
    }

    @Test
    public void emptyChannelAppIdFailsInitAndRefusesLogin() throws Exception {
        // Only creates the activity instead of calling startGame, then after a short wait blanks
        // APPID through config.
        controller = Robolectric.buildActivity(AppActivity.class).create();
        Thread.sleep(300);
        config("APPID", "");
        // With an empty app id, the init log must report code 2.
        assertTrue(waitForLog("SySDK", "init result.code:").contains("code:2"));
        Proxy.registerScriptHandler(1);
        // showLogin after a failed init must only log its refusal, and the Lua message list stays
        // empty.
        Proxy.showLogin("{\"qdid\":\"1\"}");
        waitForLog("SySDK", "未初始化");
        assertTrue(lua().isEmpty());
    }

    @Test
    public void loginSendsUidAndTokenToLua() {
        startGame();
        login();
        // The login message's code is "uid|token": digits, a pipe, then hex digits and dashes,
        // e.g. "10001|3f2a-9c".
        assertTrue(lua().get(0).matches("\\{\"action\":\"login\",\"errorCode\":\"0\",\"code\":\"\\d+\\|[0-9a-f-]+\"}"));
    }

    @Test
    public void loginResetLetsASecondLoginThrough() {
        startGame();
        login();
        // This second showLogin is only logged, not run.
        Proxy.showLogin("{\"qdid\":\"1\"}");
        waitForLog("SySDK", "正在请求登录");
        // showLoginInit resets the login state, so the next showLogin goes through and logs in a
        // new guest, 10002.
        Proxy.showLoginInit("{}");
        Proxy.showLogin("{\"qdid\":\"1\"}");
        waitForLog("JYGameSDKApi", "login guest 10002");
        waitForLua("\"code\":\"10002|");
    }

    @Test
    public void logoutReportsAndTellsLua() {
        startGame();
        login();
        Proxy.createrole(ROLE);
        Proxy.showLogout("{}");
        // Logout must both tell Lua and send the channel an op=3 report.
        waitForLua("{\"action\":\"logout\"}");
        waitForLog("---braronix&&185SDK---", "op=3");
    }

    @Test
    public void roleReportsReachTheChannelSigned() {
        startGame();
        login();
        Proxy.createrole(ROLE);
        String report = waitForLog("---braronix&&185SDK---", "op=1");
        // The first report, op=1, is for guest10001 on server_3 and is also posted to
        // /user/role_data.
        assertTrue(report.contains("username = guest10001|servername=server_3"));
        assertTrue(waitForLog("SuperSYSDK", "the token result is").contains("\"code\":1"));
        Map<String, String> sent = StubServer.lastRequest("/user/role_data");
        assertEquals("1", sent.get("op"));
        assertEquals("7", sent.get("role_id"));
        // The logged report must end with the exact sign the server received, so the log and the
        // request carry the same signature.
        assertTrue(report.endsWith("|sign=" + sent.get("sign")));
        settle();
        // Create role (2) and login (3) map to op 0, which is signed but not posted.
        assertEquals(1, logs("SuperSYSDK").size());
        // Raising level 1 to 2 in the ROLE JSON must produce an op=2 report with game_leval=2.
        Proxy.roleinfo(ROLE.replace("\"level\":\"1\"", "\"level\":\"2\""));
        assertTrue(waitForLog("---braronix&&185SDK---", "op=2").contains("game_leval=2"));
    }

    @Test
    public void payGoesToTheChannelWithTheServersOrder() {
        startGame();
        login();
        Proxy.showPay(PAY);
        String pay = waitForLog("JYGameSDKApi", "pay out_trade_no=SO");
        waitForLua("{\"action\":\"pay\",\"ret\":1}");
        // Splitting on '=' or ',' puts the out_trade_no value at index 1, e.g. "pay
        // out_trade_no=SO42,x" gives "SO42", and the SDK's code-11 pay log must end with it.
        assertTrue(waitForLog("SySDK", "pay result. code:11").endsWith(pay.split("=|,")[1]));
        // With setPaid(true), the same pay must reach Lua with ret 0 instead of 1.
        JYGameSDKApi.setPaid(true);
        Proxy.showPay(PAY);
        waitForLua("{\"action\":\"pay\",\"ret\":0}");
    }

    @Test
    public void backKeyRunsTheChannelExit() {
        startGame();
        // The back key must raise the exit dialog rather than close the activity.
        activity.onBackPressed();
        settle();
        assertEquals("退出游戏？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void lifecycleReachesEveryPlugin() {
        startGame();
        SYSWPay.setCallback(new SYSWPayCallback() {
            @Override
            public void onPaySuccess() {
            }

            @Override
            public void onPayError() {
            }
        });
        // Each lifecycle step must reach the float window: hide on stop, show on resume, and
        // destroy on destroy.
        controller.pause().stop();
        waitForLog("FloatWindowManager", "hideFloat");
        controller.restart().resume();
        waitForLog("FloatWindowManager", "showFloat");
        controller.pause().stop().destroy();
        waitForLog("FloatWindowManager", "destroyFloat");
        // A callback was registered above, so this shows that destroy cleared it.
        assertEquals(null, SYSWPay.getCallback());
    }

    @Test
    public void channelReLoginTellsLuaOfTheLogout() {
        startGame();
        login();
        // A re-login started from the channel side must reach Lua as a logout of type third.
        JYGameSDKApi.getInstance().reLogin();
        waitForLua("{\"action\":\"logout\",\"type\":\"third\"}");
    }

    @Test
    public void urlsNamesAndMetaData() {
        startGame();
        Proxy.openUrl("{\"url\":\"https://example.org/news\"}");
        settle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.org/news"), intent.getData());
        Proxy.playad("{\"type\":\"video\"}");
        settle();
        assertTrue(logs(Proxy.class.getName()).contains("playad: type=video"));
        assertEquals("Google", Proxy.getQdNameById("103"));
        assertEquals("Account", Proxy.getQdNameById("1"));
        // Ids without an entry, like 999, fall back to the same name as id 1.
        assertEquals("Account", Proxy.getQdNameById("999"));
        assertEquals("http://127.0.0.1:18090/sy", Proxy.getInstance().getMetaDataString("SY_SERVER"));
        // Missing meta-data keys read as "" for strings and 0 for ints.
        assertEquals("", Proxy.getInstance().getMetaDataString("NO_SUCH_KEY"));
        assertEquals(0, Proxy.getInstance().getMetaDataInt("NO_SUCH_KEY"));
    }

    @Test
    public void statsReachBothAnalytics() {
        startGame();
        StatsTracker stats = StatsTracker.getInstance();
        stats.setTeaConfig("djsgz", 1001);
        stats.setUmengAppKey("umeng-key");
        stats.init(activity);
        stats.reportRegister();
        stats.reportPurchase("wechat");
        stats.onResume(activity);
        stats.onPause(activity);
        assertTrue(logs("TeaAgent").contains("init appName=djsgz, channel=CHANNAL_default, aid=1001"));
        assertTrue(logs("TeaAgent").contains("register method=sdk_com.braronix.game.djsg, success=true"));
        assertTrue(logs("UMeng").contains("UMGameAgent pay money=100.0, coin=0.0, source=11"));
        assertTrue(logs("TeaAgent").contains("onPause"));
        assertTrue(logs("UMeng").contains("UMGameAgent onResume"));
    }
}
