/*
 * A single shared object that forwards app events to two analytics libraries, TeaAgent and Umeng.
 * Each library stays off until its setter supplies its settings. Then init starts the enabled
 * libraries. After that, the register, purchase and lifecycle calls each act only for libraries
 * whose flag is set. Call order: setters, then init, then the event methods.
 */
package com.game.sdk;

import android.content.Context;

import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.ss.android.common.lib.EventUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.zqhy.sdk.utils.ChannelReader;
import com.zqhy.sdk.utils.logger.Logger;

public class StatsTracker {
    /**
     * volatile makes the double-checked locking in getInstance work: other threads see the object
     * only after it is fully built.
     */
    private static volatile StatsTracker instance;

    private String appName;
    private int appId;
    private String umengAppKey;
    private String packageName;
    private boolean teaEnabled = false;
    private boolean umengEnabled = false;

    private StatsTracker() {
    }

    /**
     * The first null check avoids taking the lock once the object exists. The second check, inside
     * the lock, stops two threads from each creating an object.
     */
    public static StatsTracker getInstance() {
        if (instance == null) {
            synchronized (StatsTracker.class) {
                if (instance == null) {
                    instance = new StatsTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before init. init reads teaEnabled only once, so setting it afterwards never
     * initialises TeaAgent.
     */
    public void setTeaConfig(String appName, int appId) {
        this.appName = appName;
        this.appId = appId;
        this.teaEnabled = true;
    }

    /**
     * Like setTeaConfig, this must come before init for Umeng to be started.
     */
    public void setUmengAppKey(String umengAppKey) {
        this.umengAppKey = umengAppKey;
        this.umengEnabled = true;
    }

    public void init(Context context) {
        // packageName is set here. reportRegister uses it, so registering before init would send
        // "sdk_null".
        packageName = context.getPackageName();
        if (teaEnabled) {
            // The channel passed on is the channel read from the app with "CHANNAL_" in front.
            // Umeng below receives the same string.
            TeaAgent.init(TeaConfigBuilder.create(context).setAppName(appName)
                    .setChannel("CHANNAL_" + ChannelReader.getChannel(context)).setAid(appId).createTeaConfig());
            Logger.log("TeaAgent init------TeaAgent_AppName = " + appName + "\nTeaAgent_Aid = " + appId);
        }
        if (umengEnabled) {
            UMConfigure.init(context, umengAppKey, "CHANNAL_" + ChannelReader.getChannel(context), 1, null);
            UMConfigure.setLogEnabled(false);
            UMGameAgent.init(context);
            UMGameAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_GAME);
            Logger.log("UMeng init------UMeng_AppKey = " + umengAppKey);
        }
    }

    public void reportRegister() {
        if (teaEnabled) {
            EventUtils.setRegister("sdk_" + packageName, true);
            Logger.log("TeaAgent Register------sdk_" + packageName);
        }
    }

    public void reportPurchase(String pay_way) {
        if (teaEnabled) {
            // Every purchase is reported with the fixed amount 100 and the success flag set. Only
            // pay_way changes between calls.
            EventUtils.setPurchase(null, null, null, 1, pay_way, null, true, 100);
            Logger.log("TeaAgent Purchase------pay_way = " + pay_way);
        }
        if (umengEnabled) {
            // source: 10 for alipay, 11 for wechat, 10 otherwise
            UMGameAgent.pay(100, 0.0, pay_way.equalsIgnoreCase("alipay") ? 10 : pay_way.equalsIgnoreCase("wechat") ? 11 : 10);
            Logger.log("UMeng Purchase------pay_way = " + pay_way);
        }
    }

    /**
     * Call from the host Activity's onResume, and pair it with onPause so each enabled library
     * sees matching session start and end calls.
     */
    public void onResume(Context context) {
        if (teaEnabled) {
            TeaAgent.onResume(context);
            Logger.log("TeaAgent onResume");
        }
        if (umengEnabled) {
            MobclickAgent.onResume(context);
            UMGameAgent.onResume(context);
            Logger.log("UMeng onResume");
        }
    }

    public void onPause(Context context) {
        if (teaEnabled) {
            TeaAgent.onPause(context);
            Logger.log("TeaAgent onPause");
        }
        if (umengEnabled) {
            MobclickAgent.onPause(context);
            UMGameAgent.onPause(context);
            Logger.log("UMeng onPause");
        }
    }
}
