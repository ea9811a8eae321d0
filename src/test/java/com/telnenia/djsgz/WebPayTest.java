package com.telnenia.djsgz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.sdk.p.utils.resloader.ReflectResource;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.StubServer;

public class WebPayTest extends GameTestBase {
    private static final String PAY = "{\"id\":\"1\",\"price\":\"6\",\"title\":\"60元宝\",\"itemid\":\"p60\","
            + "\"userid\":\"7\",\"serverid\":\"3\",\"productid\":\"p60\",\"packageid\":\"2\",\"bundlever\":\"1\","
            + "\"level\":\"12\",\"name\":\"赵云\",\"money\":\"100\",\"vip\":\"1\"}";

    private void openPayDialog() {
        StubServer.setWebPay(true);
        startGame();
        Proxy.showLogin("{\"qdid\":\"1\"}");
        waitForLua("\"errorCode\":\"0\"");
        Proxy.showPay(PAY);
        waitForLog("SdkLog", "setCardPayView");
    }

    private View view(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.findViewById(ReflectResource.getInstance(activity).getWidgetViewID(name));
    }

    @Test
    public void alipayOpensThePayPage() {
        openPayDialog();
        view("id_alipay_wechat_payTv").performClick();
        String start = waitForLog("StubServer", "/webpay/pay/start");
        assertTrue(start, start.contains("type=11"));
        for (org.robolectric.shadows.ShadowLog.LogItem i : org.robolectric.shadows.ShadowLog.getLogs()) System.out.println("LOG " + i.tag + ": " + i.msg);
    }
}
