/*
 * Holds the fixed names and relative folder for the resource APK that SYSWPay loads, plus a
 * settable assets APK name and a debug flag, all as static members read through getters.
 */
package com.sdk.p.utils;

public class SdkConfig {
    private static boolean isDebug = true;

    /**
     * 设置是否需要输出打印日志
     */
    public static void setIsDebug(boolean isDebug) {
        SdkConfig.isDebug = isDebug;
    }

    public static boolean isDebug() {
        return true;
    }

    public static String getResApkNamePrefix() {
        return RES_APK_NAME_PREFIX;
    }

    /**
     * Returns SySdkResource.apk, which is the prefix with .apk added.
     */
    public static String getResApkName() {
        return RES_APK_NAME;
    }

    public static String getResPackageName() {
        return RES_PACKAGE_NAME;
    }

    public static String getSdkFolderPath() {
        return SDK_FOLDER_PATH;
    }

    public static String getSdkResUri() {
        return SDK_RES_URI;
    }

    /**
     * Not final, and null until setAssetsResourceApkName is called.
     */
    private static String ASSETS_RESOURCE_APK_NAME;

    public static String getAssetsResourceApkName() {
        return ASSETS_RESOURCE_APK_NAME;
    }

    public static void setAssetsResourceApkName(String assetsResourceApkName) {
        ASSETS_RESOURCE_APK_NAME = assetsResourceApkName;
    }

    /*================================================== *
     *                      非全局变量
     */

    // 资源包名字前缀
    private static final String RES_APK_NAME_PREFIX = "SySdkResource";
    // 资源包最终名字
    private static final String RES_APK_NAME = RES_APK_NAME_PREFIX + ".apk";
    // 资源包的包名
    private static final String RES_PACKAGE_NAME = "com.sysdk.pay.resources";
    // 路径存放流程
    private static final String SDK_FOLDER_PATH = "SYSDK/";
    private static final String SDK_RES_PATH = "Resource/";
    /**
     * These values are compile-time constants, so the getters above can use them before their
     * declarations. SDK_RES_URI joins the two parts into SYSDK/Resource/.
     */
    private static final String SDK_RES_URI = SDK_FOLDER_PATH + SDK_RES_PATH;
}
