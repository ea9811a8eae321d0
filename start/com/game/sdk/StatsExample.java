package com.game.sdk;

import com.telnenia.djsgz.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.StubServer;

/**
 * The StatsTracker example: Robolectric is the device. It configures StatsTracker from
 * -DteaApp, -DteaAid, -DumengKey and -DpayWay (Tea needs both of its values; a service without
 * its values is skipped), runs its calls on a started AppActivity and prints what reached the
 * Tea and Umeng stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsExample {

    /**
     * Each run gets a fresh Robolectric activity, but the StatsTracker it configures comes from
     * getInstance().
     */
    @Test
    public void run() throws Exception {
        StubServer.start();
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        StatsTracker stats = StatsTracker.getInstance();
        if (System.getProperty("teaApp") != null && System.getProperty("teaAid") != null) {
            // A teaAid that is not an integer makes parseInt throw, so the test fails before init.
            stats.setTeaConfig(System.getProperty("teaApp"), Integer.parseInt(System.getProperty("teaAid")));
        }
        if (System.getProperty("umengKey") != null) {
            stats.setUmengAppKey(System.getProperty("umengKey"));
        }
        // Clearing the log drops the startup lines, so only what init and the calls below log is
        // printed.
        ShadowLog.clear();
        stats.init(activity);
        stats.reportRegister();
        stats.reportPurchase(System.getProperty("payWay", "alipay"));
        stats.onResume(activity);
        stats.onPause(activity);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Only these two tags are printed; other logs are dropped.
            if (item.tag.equals("TeaAgent") || item.tag.equals("UMeng")) {
                System.out.println("  [" + item.tag + "] " + item.msg);
            }
        }
    }
}
