/*
 * Runs the game while the stub server reports the SWITCH state, in which the SY channel handles
 * login, role reports, pay and logout, and tests how init resolves the channel id. resolveChannel
 * restarts the activity from fresh singletons with a chosen clipboard text, network answer and
 * AppID, then returns the id BTSDKConstants ends up with, or the failed init's log. The
 * SYSharedPreferences store outlives those restarts, so an id found once is reused, and the tests
 * clear the store between cases. payParamsDefaultsAndExtension calls SYSdk.pay directly to see
 * which fields take defaults and how the extension is packed.
 */
package com.telnenia.djsgz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Base64;

import com.cydator.sdk.PayParams;
import com.cydator.sdk.SDKFlag;
import com.cydator.sdk.SYSdk;
import com.sy.sdk.model.BTSDKConstants;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.StubServer;

/**
 * The SY channel, which runs in the switch state SWITCH, and its channel id lookup.
 */
public class SyChannelTest extends GameTestBase {

    /**
     * The state has to be set before startGame, since the plugin is chosen from it during init.
     */
    private void startSwitched() {
        StubServer.setSwitchState(SDKFlag.SWITCH, "");
        startGame();
    }

    @Test
    public void syChannelLogsInReportsPaysAndLogsOut() {
        startSwitched();
        // Init code 1 means success; resolveChannel relies on the same test.
        assertTrue(waitForLog("SySDK", "init result.code:").contains("code:1"));
        login();
        // The login code is a sy_guest name with digits, a pipe, and then a token of lowercase hex
        // digits and dashes.
        assertTrue(lua().get(0).matches("\\{\"action\":\"login\",\"errorCode\":\"0\",\"code\":\"sy_guest\\d+\\|[0-9a-f-]+\"}"));
        Proxy.roleinfo(ROLE);
        waitForLog("SYSDK", "submitExtraData status 1");
        // A roleinfo call goes to the SY server as dataType 4 and carries the role name.
        assertEquals("4", StubServer.lastRequest("/sy/role").get("dataType"));
        assertEquals("赵云", StubServer.lastRequest("/sy/role").get("roleNAME"));
        Proxy.showPay(PAY);
        waitForLua("{\"action\":\"pay\",\"ret\":1}");
        assertEquals("60元宝", StubServer.lastRequest("/sy/pay").get("productNAME"));
        Proxy.showLogout("{}");
        // Logout in this channel reaches Lua with type third and also passes through SDKManager as
        // code 8.
        waitForLua("{\"action\":\"logout\",\"type\":\"third\"}");
        assertTrue(logs("SDKManager").contains("onResult: code=8, msg=login out success"));
    }

    @Test
    public void loginDuringASessionIsASwitch() {
        startSwitched();
        login();
        // A new login while a session is open is handled as an account switch: Lua gets a
        // third-party logout, and SuperSYSDK logs login success once only, for the first login.
        Proxy.showLoginInit("{}");
        Proxy.showLogin("{\"qdid\":\"1\"}");
        waitForLua("{\"action\":\"logout\",\"type\":\"third\"}");
        assertEquals(1, logs("SuperSYSDK").stream().filter(m -> m.contains("login success")).count());
    }

    /**
     * Starts the SY channel with the given clipboard text and network answer; returns the channel
     * id, or the failed init's log.
     */
    private String resolveChannel(String clipboard, String network, String appId) throws Exception {
        // Every resolution starts from fresh singletons, an empty stub state and cleared logs, but
        // keeps the shared preferences, so an id stored by an earlier call can win.
        resetStatics();
        StubServer.reset();
        StubServer.setSwitchState(SDKFlag.SWITCH, "");
        StubServer.setChannelAnswer(network);
        ShadowLog.clear();
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard is filled before the activity is created, so init can read it.
        clip.setPrimaryClip(ClipData.newPlainText("channel", clipboard));
        controller = Robolectric.buildActivity(AppActivity.class).create();
        // This AppID decides the last, XML step: 2001 gives 185 there, 9999 gives no entry.
        config("AppID", appId);
        String init = waitForLog("SySDK", "init result.code:");
        // A failed init returns its own log line, so a caller can look for code:2 in it.
        return init.contains("code:1") ? BTSDKConstants.getChannelId() : init;
    }

    private static String payload(String text) {
        // NO_WRAP keeps the Base64 text on one line, the way the clipboard and network payloads
        // arrive.
        return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
    }

    @Test
    public void channelIdComesFromStoreClipboardNetworkThenXml() throws Exception {
        // A valid clipboard payload gives its middle part, 4001, and the network is never asked.
        assertEquals("4001", resolveChannel(payload("4e118bb0_4001_x"), StubServer.CHANNEL_PAYLOAD, "2001"));
        assertNull(StubServer.lastRequest("/sy/channel"));
        // The id found is stored, and a stored id wins over every source.
        assertEquals("4001", resolveChannel("", StubServer.CHANNEL_PAYLOAD, "2001"));
        clearStore();
        // With the store cleared and an empty clipboard, the network payload gives 3001.
        assertEquals("3001", resolveChannel("", StubServer.CHANNEL_PAYLOAD, "2001"));
        clearStore();
        // A network answer of "0" leaves only the XML config, which maps AppID 2001 to 185.
        assertEquals("185", resolveChannel("", "0", "2001"));
    }

    @Test
    public void channelPayloadRulesAndTheLastFallback() throws Exception {
        // A payload needs the FREESUB key and three parts; else the next source is asked.
        assertEquals("3001", resolveChannel(payload("ffffffff_4001_x"), StubServer.CHANNEL_PAYLOAD, "2001"));
        clearStore();
        // The two-part clipboard text and the four-part network text both break the three-part
        // rule, so the XML answer 185 is used.
        assertEquals("185", resolveChannel(payload("4e118bb0_4001"), payload("4e118bb0_5001_x_y"), "2001"));
        clearStore();
        // SUBPACKAGED skips to the XML config, from the clipboard or from the network.
        assertEquals("185", resolveChannel("SUBPACKAGED", StubServer.CHANNEL_PAYLOAD, "2001"));
        // The clipboard marker ends the lookup before the network is asked.
        assertNull(StubServer.lastRequest("/sy/channel"));
        clearStore();
        assertEquals("185", resolveChannel("", "SUBPACKAGED", "2001"));
        clearStore();
        // No entry in the XML config ends the lookup: init fails.
        assertTrue(resolveChannel("", "0", "9999").contains("code:2"));
    }

    private static void clearStore() {
        // commit writes at once, so the next resolveChannel finds an empty store.
        RuntimeEnvironment.getApplication().getSharedPreferences("SYSharedPreferences", 0).edit().clear().commit();
    }

    @Test
    public void payParamsDefaultsAndExtension() throws Exception {
        startSwitched();
        login();
        PayParams params = new PayParams();
        // Only price, server id, extension and order id are set; the other fields show their
        // defaults in the request.
        params.setPrice(6);
        params.setServerId("3");
        params.setExtension("7|3|p60|2|1");
        params.setOrderID("SO1");
        SYSdk.getInstance().pay(params);
        waitForLua("{\"action\":\"pay\",\"ret\":1}");
        Map<String, String> sent = StubServer.lastRequest("/sy/pay");
        // The unset product id, product name and role id go out as "1", the role name as a fixed
        // placeholder, and the server name as the server id followed by 服.
        assertEquals("1", sent.get("productID"));
        assertEquals("1", sent.get("productNAME"));
        assertEquals("1", sent.get("roleID"));
        assertEquals("无", sent.get("roleNAME"));
        assertEquals("3服", sent.get("serverNAME"));
        // The extension is SY185_ followed by Base64 JSON that holds the given extension as url
        // and the order id as u8orderID; substring(6) strips those six prefix characters.
        assertTrue(sent.get("extension").startsWith("SY185_"));
        JSONObject extension = new JSONObject(new String(Base64.decode(sent.get("extension").substring(6), 0)));
        assertEquals("7|3|p60|2|1", extension.getString("url"));
        assertEquals("SO1", extension.getString("u8orderID"));
        // A server id that is not a number makes pay throw NumberFormatException to the caller,
        // and no second pay message reaches Lua.
        params.setServerId("s1");
        try {
            SYSdk.getInstance().pay(params);
            fail("a server id that is not a number is refused");
        } catch (NumberFormatException expected) {
            settle();
            assertEquals(1, lua().stream().filter(m -> m.contains("pay")).count());
        }
    }
}
