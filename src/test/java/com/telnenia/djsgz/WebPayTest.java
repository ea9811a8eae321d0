/*
 * Drives the web pay path the game takes when the stub server marks orders as web pay. askForPay
 * turns web pay on, starts and logs in, and shows an order; openPayDialog first grants storage, so
 * the pay dialog from the resource pack opens without a prompt. Widgets are looked up by name in
 * the latest dialog through ReflectResource, and clicks on pay buttons are spaced by more than a
 * second, since closer clicks are dropped. A pay start's answer is seen as a new toast or a
 * started query service, and PayQueryServer is then built by hand from that intent. Other tests
 * drive PayQueryServer, BeanUtils' resource pack version checks and CallbackManager directly, with
 * no dialog.
 */
package com.telnenia.djsgz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sdk.p.utils.SYSWPay;
import com.sdk.p.utils.SdkConfig;
import com.sdk.p.utils.callback.OnQueryCallback;
import com.sdk.p.utils.callback.SYSWPayCallback;
import com.sdk.p.utils.resloader.ReflectResource;
import com.sdk.p.utils.server.PayQueryServer;
import com.sdk.p.utils.util.BeanUtils;
import com.sdk.p.utils.util.CallbackManager;
import com.sdk.p.utils.util.SharedPreferencesUtl;
import com.sdk.p.utils.widget.VerifyDialog;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StubServer;

/**
 * The switch web pay: an order that carries a web pay url opens the pay dialog of the resource
 * pack; a pay start opens the pay page, and the query service waits for the order to be paid.
 */
public class WebPayTest extends GameTestBase {

    /**
     * The two storage permissions the pay path asks for with request code 2003; granting them
     * beforehand skips the prompt.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Shows a web pay order; the storage permissions are asked for and not yet answered.
     */
    private void askForPay(String pay) {
        // Web pay is switched on at the stub before the game starts, so the order for this pay
        // leads into the web pay path.
        StubServer.setWebPay(true);
        startGame();
        login();
        Proxy.showPay(pay);
        settle();
    }

    /**
     * Shows a web pay order after the user has allowed storage, so the pay dialog opens at once.
     */
    private void openPayDialog(String pay) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        askForPay(pay);
        // The setCardPayView log shows the dialog is built, so its widgets can be looked up after
        // this returns.
        waitForLog("SdkLog", "setCardPayView");
    }

    private View view(String name) {
        // Ids come from the resource pack by name, so the lookup goes through ReflectResource; it
        // always reads the newest dialog, which after a page opens is that page.
        return ShadowDialog.getLatestDialog().findViewById(ReflectResource.getInstance(activity).getWidgetViewID(name));
    }

    private String text(String name) {
        return ((TextView) view(name)).getText().toString();
    }

    private static WebView webView(View view) {
        // Searches depth first and returns the first WebView in child order, or null when the tree
        // holds none; the loop condition checks for a ViewGroup before every cast.
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private String pageOf(Dialog dialog) {
        // Robolectric records loaded URLs without rendering them, so this is the URL last handed
        // to the WebView.
        return shadowOf(webView(dialog.getWindow().getDecorView())).getLastLoadedUrl();
    }

    /**
     * A click counts again once more than a second has passed since the last one.
     */
    private static void waitOutDoubleClick() {
        try {
            // 1001 ms is just past the one-second threshold, so the next click counts.
            Thread.sleep(1001);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Clicks a pay button and returns the pay type code the pay start sent.
     */
    private String payTypeOf(String button) {
        waitOutDoubleClick();
        // The count is taken before the click: the pay start's answer shows a toast, so a higher
        // count means the stub has recorded the request and its type.
        int toasts = ShadowToast.shownToastCount();
        view(button).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts, "pay start answer");
        return StubServer.lastRequest("/webpay/pay/start").get("type");
    }

    @Test
    public void webPayOpensThePageAndReportsThePaidOrder() {
        openPayDialog(PAY);
        assertEquals("角色名:赵云", text("id_alipy_wechat_account"));
        assertEquals("充值金额:6.0", text("id_alipy_wechat_amount"));
        // Opening the dialog has copied the resource pack into files/SYSDK/Resource.
        assertTrue(new File(activity.getFilesDir(), "SYSDK/Resource/SySdkResource.apk").isFile());
        view("id_alipay_wechat_payTv").performClick();
        // The pay button sends a pay start and starts the query service with the order id in its
        // intent.
        Intent start = waitForService();
        String orderId = start.getStringExtra("orderId");
        assertEquals(orderId, StubServer.lastRequest("/webpay/pay/start").get("orderID"));
        Dialog page = ShadowDialog.getLatestDialog();
        // The page dialog loads the pay page for that order with type 11, the code of this button.
        assertEquals("http://127.0.0.1:18090/webpay/pay/page?orderID=" + orderId + "&type=11", pageOf(page));
        // The order is marked paid before the service starts, so its query finds it paid: Lua gets
        // ret 0 and the page switches to the success address.
        StubServer.markPaid(orderId);
        // Robolectric does not run started services by itself, so the service is built from the
        // captured intent.
        ServiceController<PayQueryServer> query = Robolectric.buildService(PayQueryServer.class, start).create().startCommand(0, 1);
        waitForLua("{\"action\":\"pay\",\"ret\":0}");
        assertEquals("http://127.0.0.1:18090/webpay/pay/success?orderID=" + orderId, pageOf(page));
        query.destroy();
    }

    private Intent waitForService() {
        final Intent[] service = new Intent[1];
        // getNextStartedService takes the next intent off the list, so each call consumes one; the
        // assignment in the lambda keeps the one found.
        waitFor(() -> (service[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null,
                "the pay query service");
        return service[0];
    }

    @Test
    public void eachPayWaySendsItsTypeCode() {
        // Refused pay starts only show a toast and open no page, so every pay type can be tried on
        // the same dialog.
        StubServer.setPayStartAnswer("refuse");
        openPayDialog(PAY);
        // With the default method the two buttons send 11 and 1; after wechat is checked they send
        // 4 and 3, and the first button's label changes.
        assertEquals("11", payTypeOf("id_alipay_wechat_payTv"));
        assertEquals("该支付方式暂不可用", ShadowToast.getTextOfLatestToast());
        assertEquals("1", payTypeOf("id_alipay_wechat_qrTv"));
        ((RadioGroup) view("id_payment_method_radiogroup")).check(
                ReflectResource.getInstance(activity).getWidgetViewID("id_payment_method_wechat"));
        assertEquals("微信支付", text("id_alipay_wechat_payTv"));
        assertEquals("4", payTypeOf("id_alipay_wechat_payTv"));
        assertEquals("3", payTypeOf("id_alipay_wechat_qrTv"));
        ((RadioGroup) view("id_payment_method_radiogroup")).check(
                ReflectResource.getInstance(activity).getWidgetViewID("id_payment_method_phone"));
        // Checking the phone method shows the card panel; card pay then sends 7, 8 with WCDMA
        // checked and 9 with CDMA.
        assertEquals(View.VISIBLE, view("rechargeable_card").getVisibility());
        ((EditText) view("id_rechargeable_card_cardNum")).setText("123456");
        ((EditText) view("id_rechargeable_card_cardPwd")).setText("654321");
        assertEquals("7", payTypeOf("id_rechargeable_card_recharge_now"));
        RadioGroup cards = (RadioGroup) view("id_rechargeable_card_type_radiogroup");
        cards.check(ReflectResource.getInstance(activity).getWidgetViewID("id_rechargeable_card_type_WCDMA"));
        assertEquals("8", payTypeOf("id_rechargeable_card_recharge_now"));
        // The WCDMA card lists 8 face values.
        assertEquals(8, ((GridView) view("id_rechargeable_card_gridView")).getAdapter().getCount());
        cards.check(ReflectResource.getInstance(activity).getWidgetViewID("id_rechargeable_card_type_CDMA"));
        assertEquals("9", payTypeOf("id_rechargeable_card_recharge_now"));
        // The CDMA card offers no 500.
        assertEquals(7, ((GridView) view("id_rechargeable_card_gridView")).getAdapter().getCount());
    }

    @Test
    public void cardChecksSendNothing() {
        // Price 30 makes the card checks refuse the preselected face value, which leads to the
        // face value toast below.
        openPayDialog(PAY.replace("\"price\":\"6\"", "\"price\":\"30\""));
        ((RadioGroup) view("id_payment_method_radiogroup")).check(
                ReflectResource.getInstance(activity).getWidgetViewID("id_payment_method_phone"));
        // The checks run in order, card number, then password, then face value, and each failure
        // only shows its toast.
        view("id_rechargeable_card_recharge_now").performClick();
        assertEquals("请输入充值卡卡号!", ShadowToast.getTextOfLatestToast());
        ((EditText) view("id_rechargeable_card_cardNum")).setText("123456");
        waitOutDoubleClick();
        view("id_rechargeable_card_recharge_now").performClick();
        assertEquals("请输入充值卡密码!", ShadowToast.getTextOfLatestToast());
        ((EditText) view("id_rechargeable_card_cardPwd")).setText("654321");
        waitOutDoubleClick();
        view("id_rechargeable_card_recharge_now").performClick();
        assertEquals("充值卡面额小于充值金额!", ShadowToast.getTextOfLatestToast());
        settle();
        // No failed check reached the stub.
        assertNull(StubServer.lastRequest("/webpay/pay/start"));
        // Face value 50 covers 30.
        GridView values = (GridView) view("id_rechargeable_card_gridView");
        // Position 3 in the grid is the face value 50, which the pay start carries as cardMoney.
        values.performItemClick(null, 3, 3);
        waitOutDoubleClick();
        view("id_rechargeable_card_recharge_now").performClick();
        // The request is awaited in the stub's log, since this case looks for the request and not
        // for a toast.
        waitForLog("StubServer", "/webpay/pay/start");
        assertEquals("50", StubServer.lastRequest("/webpay/pay/start").get("cardMoney"));
    }

    @Test
    public void doubleClicksWithinOneSecondAreDropped() {
        StubServer.setPayStartAnswer("refuse");
        openPayDialog(PAY);
        // The second click falls within a second of the first, so one pay start is logged; after
        // the wait a click counts again, giving the second.
        view("id_alipay_wechat_payTv").performClick();
        view("id_alipay_wechat_payTv").performClick();
        settle();
        assertEquals(1, logs("StubServer").stream().filter(m -> m.startsWith("/webpay/pay/start")).count());
        waitOutDoubleClick();
        view("id_alipay_wechat_payTv").performClick();
        waitFor(() -> logs("StubServer").stream().filter(m -> m.startsWith("/webpay/pay/start")).count() == 2,
                "the second pay start");
    }

    @Test
    public void payStartErrorIsAPayFailure() {
        // An error answer to the pay start ends the pay with ret 1 in Lua.
        StubServer.setPayStartAnswer("error");
        openPayDialog(PAY);
        view("id_alipay_wechat_payTv").performClick();
        waitForLua("{\"action\":\"pay\",\"ret\":1}");
    }

    @Test
    public void queryWaitsForPaidStates() throws Exception {
        SYSWPayCallback callback = new SYSWPayCallback() {
            @Override
            public void onPaySuccess() {
                android.util.Log.i("PayResult", "success");
            }

            @Override
            public void onPayError() {
                android.util.Log.i("PayResult", "error");
            }
        };
        SYSWPay.setCallback(callback);
        // The stub does not know this order id, so the first query logs that the order does not
        // exist and no callback runs.
        Intent intent = new Intent().putExtra("orderId", "SO-unknown").putExtra("rootUrl", "http://127.0.0.1:18090/webpay");
        ServiceController<PayQueryServer> query = Robolectric.buildService(PayQueryServer.class, intent).create().startCommand(0, 1);
        waitForLog("SdkLog", "订单不存在");
        // onSuccessCall is fed answers directly: state 1 with payState 1 calls no callback, with
        // payState 3 it calls onPaySuccess.
        query.get().onSuccessCall(10, new JSONObject("{\"state\":1,\"payState\":1}"));
        assertTrue(logs("PayResult").isEmpty());
        query.get().onSuccessCall(10, new JSONObject("{\"state\":1,\"payState\":3}"));
        assertEquals("success", logs("PayResult").get(0));
        query.destroy();
    }

    @Test
    public void resourcePackIsCopiedAgainOnlyForANewerVersionOrModeB() throws Exception {
        // SharedPreferencesUtl has to be initialised before versions can be stored or read.
        SharedPreferencesUtl.initSharedPreferences(RuntimeEnvironment.getApplication());
        String dir = RuntimeEnvironment.getApplication().getFilesDir() + "/" + SdkConfig.getSdkResUri();
        // Names have the form SySdkResource_<mode>_<version>.apk; with no copied file yet a copy
        // is needed.
        SdkConfig.setAssetsResourceApkName("SySdkResource_a_2.apk");
        assertTrue(BeanUtils.checkNeedCopyResourceApk(dir));
        new File(dir).mkdirs();
        File apk = new File(dir, SdkConfig.getResApkName());
        apk.createNewFile();
        // The stored version is the one parsed from the name, 2; with that version stored and the
        // file present, no copy is needed.
        BeanUtils.setResourcesVersion();
        assertEquals(2, SharedPreferencesUtl.getResourcesVersion());
        assertFalse(BeanUtils.checkNeedCopyResourceApk(dir));
        SdkConfig.setAssetsResourceApkName("SySdkResource_a_3.apk");
        // A newer version 3 needs a copy, and the check deletes the old file.
        assertTrue(BeanUtils.checkNeedCopyResourceApk(dir));
        assertFalse(apk.exists());
        apk.createNewFile();
        SdkConfig.setAssetsResourceApkName("SySdkResource_b_1.apk");
        // Mode b needs a copy although the stored version is 2 and the file exists.
        assertTrue(BeanUtils.checkNeedCopyResourceApk(dir));
        SdkConfig.setAssetsResourceApkName("SySdkResource.apk");
        // A name without a version parses to 0, and storing it then records 1; a version that is
        // not a number also parses to 0.
        assertEquals(0, BeanUtils.getAssetsResourceVersion());
        BeanUtils.setResourcesVersion();
        assertEquals(1, SharedPreferencesUtl.getResourcesVersion());
        SdkConfig.setAssetsResourceApkName("SySdkResource_a_x.apk");
        assertEquals(0, BeanUtils.getAssetsResourceVersion());
    }

    @Test
    public void aFailedCopyOfTheResourcePackIsOnePayFailure() throws Exception {
        // A plain file named SYSDK sits where the directory should go, so copying the pack fails,
        // and that failure reaches Lua as exactly one pay failure.
        new File(RuntimeEnvironment.getApplication().getFilesDir(), "SYSDK").createNewFile();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        askForPay(PAY);
        waitForLua("{\"action\":\"pay\",\"ret\":1}");
        settle();
        assertEquals(1, logs("Lua").stream().filter(m -> m.contains("\"pay\"")).count());
    }

    @Test
    public void payDialogOpensOnceTheStoragePromptIsAllowed() {
        askForPay(PAY);
        // Without storage the pay asks for it with request code 2003 and does not build the dialog
        // yet.
        assertEquals(2003, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(logs("SdkLog").contains("initView"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Granting and then passing the result on builds the dialog; one initView log shows it is
        // built only once.
        activity.onRequestPermissionsResult(2003, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED});
        waitForLog("SdkLog", "setCardPayView");
        settle();
        assertEquals(1, logs("SdkLog").stream().filter(m -> m.equals("initView")).count());
    }

    @Test
    public void storageRefusedForGoodIsNotAskedAgainAndThePayGoesOn() {
        askForPay(PAY);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // A denial still opens the dialog, and no new request is made: the last request is the
        // same object as before.
        activity.onRequestPermissionsResult(2003, STORAGE, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED});
        waitForLog("SdkLog", "setCardPayView");
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void pageResultAfterTheDialogClosesIsDropped() {
        openPayDialog(PAY);
        view("id_alipay_wechat_payTv").performClick();
        waitForService();
        // The page is a fragment tagged VerifyDialog; a success address is passed to it and it is
        // dismissed before the load that call posted can run, and the test passes if that late
        // load throws nothing.
        VerifyDialog page = (VerifyDialog) activity.getFragmentManager().findFragmentByTag("VerifyDialog");
        page.onQuerySuccess("http://127.0.0.1:18090/webpay/pay/success?orderID=SO1");
        page.dismiss();
        // The posted load runs now, after the page has gone.
        settle();
    }

    @Test
    public void queryResultWhileADialogRegisters() throws Exception {
        // sending opens when the first callback is entered, registered once another callback has
        // been added, so the slow callback holds sendQueryCallback in mid-loop until then; the
        // 5-second waits bound the test.
        final CountDownLatch sending = new CountDownLatch(1);
        final CountDownLatch registered = new CountDownLatch(1);
        OnQueryCallback slow = url -> {
            if (sending.getCount() > 0) {
                sending.countDown();
                try {
                    registered.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        };
        // Delegates to slow, which returns at once after its first call because sending is already
        // at zero.
        OnQueryCallback other = url -> slow.onQuerySuccess(url);
        CallbackManager.registerQueryCallback(slow);
        CallbackManager.registerQueryCallback(other);
        FutureTask<Void> query = new FutureTask<>(() -> CallbackManager.sendQueryCallback("paid"), null);
        new Thread(query).start();
        sending.await(5, TimeUnit.SECONDS);
        // A callback is registered while sendQueryCallback is still looping; query.get rethrows
        // anything thrown on the sending thread, wrapped in an ExecutionException.
        CallbackManager.registerQueryCallback(url -> { });
        registered.countDown();
        query.get(5, TimeUnit.SECONDS);
    }

    @Test
    public void aNewOrderStopsThePollingOfTheLastOne() throws Exception {
        Intent first = new Intent().putExtra("orderId", "SO-first").putExtra("rootUrl", "http://127.0.0.1:18090/webpay");
        ServiceController<PayQueryServer> query = Robolectric.buildService(PayQueryServer.class, first).create().startCommand(0, 1);
        // Both executors of the first order are read before the second start replaces them.
        ScheduledThreadPoolExecutor polling = field(PayQueryServer.class, query.get(), "queryExecutor");
        ScheduledThreadPoolExecutor timeout = field(PayQueryServer.class, query.get(), "timeoutExecutor");
        // A start command for another order shuts down both executors of the first one, and the
        // field then holds a new polling executor.
        query.withIntent(new Intent(first).putExtra("orderId", "SO-second")).startCommand(0, 2);
        assertTrue(polling.isShutdown());
        assertTrue(timeout.isShutdown());
        assertFalse(GameTestBase.<ScheduledThreadPoolExecutor>field(PayQueryServer.class, query.get(), "queryExecutor").isShutdown());
        query.destroy();
    }

    @Test
    public void missingMetaDataGivesTheDefault() {
        // SY_SERVER is read from the app's meta-data, while a key that is not there returns the
        // default passed in.
        assertEquals("http://127.0.0.1:18090/sy", BeanUtils.getMetaDataValue(RuntimeEnvironment.getApplication(),
                "SY_SERVER", "none"));
        assertEquals("none", BeanUtils.getMetaDataValue(RuntimeEnvironment.getApplication(), "NO_SUCH_KEY", "none"));
    }
}
