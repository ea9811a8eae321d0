/*
 * Stores one app's settings and user data in a private SharedPreferences file, with a get and set
 * method for each value. initSharedPreferences(Context) must run before any other method, because
 * every method uses the shared static sp. Each setter writes with commit(), which finishes writing
 * to disk before it returns. Each getter returns a fixed default when nothing has been stored yet.
 */
package com.sy.sdk.utls;

import android.content.Context;
import android.content.SharedPreferences;

public class BtWanSharedPreferencesUtl {
    private static final String KEY_SETTINGS = "SYSharedPreferences";
    /**
     * Static, so it is shared by every instance. It stays null until initSharedPreferences runs,
     * and any get or set before then throws a NullPointerException.
     */
    private static SharedPreferences sp;
    public static BtWanSharedPreferencesUtl instance;

    /**
     * Creates the object on first call and returns the same one afterwards. The object holds no
     * state of its own, only access to sp.
     */
    public static BtWanSharedPreferencesUtl getInstance() {
        if (instance == null) {
            instance = new BtWanSharedPreferencesUtl();
        }
        return instance;
    }

    /**
     * The name of the file in KEY_SETTINGS is fixed, so calling this again opens the same stored
     * data.
     */
    public static synchronized void initSharedPreferences(Context context) {
        sp = context.getSharedPreferences(KEY_SETTINGS, Context.MODE_PRIVATE);
    }


    public synchronized void  showFloat(boolean b) {
        // commit() returns whether the write worked, but that result is thrown away here and in
        // every other setter.
        sp.edit().putBoolean("showFloat", b).commit();
    }
    public synchronized boolean getShowFloat() {
        // Boolean flags here default to false when unset, except autoLogin and is_first_boot,
        // which default to true.
        return sp.getBoolean("showFloat", false);
    }

    public synchronized void  allowSpeed(boolean b) {
        sp.edit().putBoolean("allowSpeed", b).commit();
    }
    public synchronized boolean getAllowSpeed() {
        return sp.getBoolean("allowSpeed", false);
    }

    public void showAd(boolean b) {
        sp.edit().putBoolean("showAd", b).commit();
    }
    public boolean getShowAd() {
        return sp.getBoolean("showAd", false);
    }


    public synchronized void setAdUrl(String adImgUrl) {
        sp.edit().putString("adImgUrl", adImgUrl).commit();
    }
    public synchronized String getAdUrl() {
        // String values default to "" when unset, so callers cannot tell a missing value from an
        // empty one.
        return sp.getString("adImgUrl", "");
    }


    public synchronized void setAdDumpUrl(String adDumpUrl) {
        sp.edit().putString("adDumpUrl", adDumpUrl).commit();
    }
    public synchronized String getAdDumpUrl() {
        return sp.getString("adDumpUrl", "");
    }



    public synchronized void setAutoLogin(boolean isAutoLogin) {
        sp.edit().putBoolean("autoLogin", isAutoLogin).commit();
    }

    public synchronized boolean getAutoLogin() {
        return sp.getBoolean("autoLogin", true);
    }

    public synchronized void setLoginStyle(int loginStyle) {
        sp.edit().putInt("loginStyle", loginStyle).commit();
    }

    public synchronized int getLoginStyle() {
        // If no style has been saved, this returns 1. getSpeed also defaults to 1.
        return sp.getInt("loginStyle", 1);
    }


    public synchronized void setCachAdvertisement(String url) {
        // The key name differs from the method name. Renaming a key makes values already saved
        // under the old key unreachable.
        sp.edit().putString("CachAdvertisement", url).commit();
    }

    public synchronized String getCachAdvertisement() {
        return sp.getString("CachAdvertisement", "");
    }
    public synchronized void setBoxAdsUrl(String url) {
        sp.edit().putString("box_ads_url", url).commit();
    }

    public synchronized String getBoxAdsUrl() {
        return sp.getString("box_ads_url", "");
    }
    public synchronized void setUserId(String userId) {
        sp.edit().putString("userId", userId).commit();
    }

    public synchronized String getUserId() {
        return sp.getString("userId", "");
    }

    public synchronized void setPhone(String userPhone) {
        sp.edit().putString("phone", userPhone).commit();
    }

    public synchronized String getPhone() {
        return sp.getString("phone", "");
    }

    public synchronized void setIDno(String idNo) {
        sp.edit().putString("IDno", idNo).commit();
    }

    public synchronized String getIDno() {
        return sp.getString("IDno", "");
    }

    public synchronized void setIDnoName(String idNoName) {
        sp.edit().putString("IDnoName", idNoName).commit();
    }

    public synchronized String getIDnoName() {
        return sp.getString("IDnoName", "");
    }

    public synchronized void setIconUrl(String iconUrl) {
        sp.edit().putString("iconUrl", iconUrl).commit();
    }

    public synchronized String getIconUrl() {
        return sp.getString("iconUrl", "");
    }

    public synchronized void setUserName(String userName) {
        sp.edit().putString("userName", userName).commit();
    }

    public synchronized String getUserName() {
        return sp.getString("userName", "");
    }

    public synchronized void setPwd(String pwd) {
        sp.edit().putString("pwd", pwd).commit();
    }

    public synchronized String getPwd() {
        String pwd = sp.getString("pwd", "");
        return pwd;
    }

    public synchronized void setSpeed(int speed) {
        sp.edit().putInt("speed", speed).commit();
    }

    public synchronized int getSpeed() {
        return sp.getInt("speed", 1);
    }

    public synchronized void setTradingAccount(String userAccount) {
        // Saved under "tradingMobile", not a key named after the method. getTradingAccount reads
        // the same key.
        sp.edit().putString("tradingMobile", userAccount).commit();
    }

    public synchronized String getTradingAccount() {
        return sp.getString("tradingMobile", "");
    }

    public synchronized void setTraingPassword(String userPass) {
        sp.edit().putString("tradingPassword", userPass).commit();
    }


    public synchronized String getTradingPassword() {
        return sp.getString("tradingPassword", "");
    }

    public synchronized String getIMEI() {
        return sp.getString("IMEI", "");
    }

    public synchronized void setIMEI(String value) {
        sp.edit().putString("IMEI", value).commit();
    }

    public synchronized void setChannelId(String CH) {
        sp.edit().putString("channelId", CH).commit();
    }

    public synchronized String getChannelId() {
        return sp.getString("channelId", "");
    }

    public synchronized boolean isFirstBoot() {
        // Reads true until setIsFirstBoot(false) has been stored, so the first check on a new
        // install sees true.
        return sp.getBoolean("is_first_boot", true);
    }

    public synchronized void setIsFirstBoot(boolean isFirstBoot) {
        sp.edit().putBoolean("is_first_boot", isFirstBoot).commit();
    }

}
