package com.telnenia.djsgz;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cydator.sdk.BraroNixSDK;
import com.cydator.sdk.SDKManager;
import com.cydator.sdk.SDKParams;
import com.cydator.sdk.SuperSYSDK;
import com.sdk.p.utils.SYSWPay;
import com.sdk.p.utils.util.CallbackManager;
import com.sdk.p.utils.util.DialogUtils;
import com.sdk.p.utils.util.ScreenUtl;
import com.sy.sdk.model.BTSDKConstants;
import com.zqhy.sdk.platform.JYGameSDKApi;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import standin.StubServer;

/**
 * Starts the game as the program joins it: AppActivity, the stand-in servers and a Lua handler.
 * The SDK keeps its state in singletons, so each test starts from fresh ones.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected static final String ROLE = "{\"level\":\"1\",\"name\":\"赵云\",\"money\":\"0\",\"vip\":\"0\","
            + "\"qdid\":\"1\",\"userid\":\"7\",\"serverid\":\"3\"}";
    protected static final String PAY = "{\"id\":\"1\",\"price\":\"6\",\"title\":\"60元宝\",\"itemid\":\"p60\","
            + "\"userid\":\"7\",\"serverid\":\"3\",\"productid\":\"p60\",\"packageid\":\"2\",\"bundlever\":\"1\","
            + "\"level\":\"12\",\"name\":\"赵云\",\"money\":\"100\",\"vip\":\"1\"}";
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void resetGame() throws Exception {
        // The servers must be running before reset clears the answers and requests a previous test
        // left in them.
        StubServer.start();
        StubServer.reset();
        // Runs before any test starts the game, so AppActivity builds new singletons instead of
        // meeting those of the last test.
        resetStatics();
        // The waits search the whole log, so a line left from the previous test would satisfy them
        // at once.
        ShadowLog.clear();
    }

    /**
     * Drops the SDK's singletons, as a new process would start without them.
     */
    protected static void resetStatics() {
        try {
            resetSingletons();
        } catch (Exception e) {
            // Turns the checked reflection exceptions into a test failure, so callers need no
            // throws clause.
            throw new AssertionError(e);
        }
    }

    private static void resetSingletons() throws Exception {
        JYGameSDKApi.setPaid(false);
        BTSDKConstants.destroy();
        // Every type listed must declare a static field named instance; getDeclaredField throws
        // otherwise, and the test fails.
        for (Class<?> type : new Class<?>[]{Proxy.class, SySDK.class, SuperSYSDK.class, SDKManager.class,
                BraroNixSDK.class, com.cydator.sdk.SYSdk.class, com.sy.sdk.SYSdk.class, JYGameSDKApi.class,
                SYSWPay.class, ScreenUtl.class}) {
            setStatic(type, "instance", null);
        }
        setStatic(DialogUtils.class, "paymentMethodDialog", null);
        setStatic(DialogUtils.class, "payWebViewDialog", null);
        // Cleared in place, not replaced: callbacks registered by an earlier test's dialogs would
        // otherwise receive this test's query results.
        GameTestBase.<Set<?>>field(CallbackManager.class, null, "queryCallbacks").clear();
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // A null receiver works only for static fields.
        field.set(null, value);
    }

    /**
     * Reads a private field of owner, or a static one when owner is null.
     */
    @SuppressWarnings("unchecked")
    protected static <T> T field(Class<?> type, Object owner, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    /**
     * Starts the activity and waits for the SDK's init result.
     */
    protected void startGame() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        // Registered after setup; the SDK's results then reach the log under the tag Lua, which
        // lua() reads.
        Proxy.registerScriptHandler(1);
        // Any init code ends the wait; tests that need a successful init check the code in the
        // returned line.
        waitForLog("SySDK", "init result.code:");
    }

    /**
     * Changes a loaded SDK setting, as if the assets config said so.
     */
    protected static void config(String key, String value) throws Exception {
        // Needs the SDKManager of a created activity. The change holds until resetStatics drops
        // that manager.
        Field configs = SDKParams.class.getDeclaredField("configs");
        configs.setAccessible(true);
        ((Properties) configs.get(SDKManager.getInstance().getSDKParams())).setProperty(key, value);
    }

    protected void login() {
        Proxy.showLogin("{\"qdid\":\"1\"}");
        waitForLua("\"action\":\"login\"");
    }

    protected List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    protected List<String> lua() {
        return logs("Lua");
    }

    protected String waitForLog(final String tag, final String part) {
        // An anonymous class can only capture final locals, so the match goes out through a
        // one-element array.
        final String[] found = new String[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Returns the first match in log order, so an older line wins over a newer one
                // with the same part.
                for (String msg : logs(tag)) {
                    if (msg.contains(part)) {
                        found[0] = msg;
                        return true;
                    }
                }
                return false;
            }
        }, tag + " log with " + part);
        return found[0];
    }

    protected String waitForLua(String part) {
        return waitForLog("Lua", part);
    }

    /**
     * Runs the UI thread until the condition holds, for at most 10 s; the stand-in servers answer
     * on other threads. Robolectric's clock stands still, so the wait counts real sleeps.
     */
    protected void waitFor(Callable<Boolean> condition, String what) {
        try {
            // 500 rounds of 20 ms give at least 10 s of real sleep, plus the time spent idling.
            for (int i = 0; i < 500; i++) {
                // Each round runs what the server threads posted to the main looper; without it
                // their answers would never be handled.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Reached only when all 500 rounds passed without the condition holding.
        fail("timed out waiting for " + what);
    }

    /**
     * Lets pending work finish when the test expects nothing to happen.
     */
    protected void settle() {
        try {
            // 25 rounds of 20 ms, about 0.5 s; a check that nothing happened covers only work
            // finishing in that time.
            for (int i = 0; i < 25; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
