/*
 * Static helpers for SDK setup: reading manifest meta-data, changing the case of a string's first
 * letter, requesting runtime permissions, and handling the resource APK shipped in assets. The
 * resource helpers share state through SdkConfig and SharedPreferencesUtl.
 * getAssetsResourceApkName stores the asset's name, and getAssetsResourceVersion parses a version
 * from it. checkNeedCopyResourceApk compares that version with the stored one to decide on a copy,
 * and setResourcesVersion records it afterwards.
 */
package com.sdk.p.utils.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.sdk.p.utils.SdkConfig;

import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;

public class BeanUtils {

    /**
     * Returns defaultValue when the key is missing, where the overload below throws.
     */
    public static String getMetaDataValue(Context context, String name, String defaultValue) {
        String value = null;
        try {
            value = getMetaDataValue(context, name);
        } catch (RuntimeException e) {
            // The key is missing: the default below stands in for it.
        }
        if (value == null) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * Throws RuntimeException when the package info cannot be read or the key is absent. Any value
     * type is returned through toString, e.g. an integer meta-data value 5 gives "5".
     */
    public static String getMetaDataValue(Context context, String name) {
        Object value = null;
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                value = applicationInfo.metaData.get(name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not read the name in the manifest file.", e);
        }
        if (value == null) {
            throw new RuntimeException("The name '" + name + "' is not defined in the manifest file's meta data.");
        }
        return value.toString();

    }


    /**
     * s must be non-empty, since charAt(0) throws on "". E.g. OrderID gives orderID, and a string
     * that already starts lower-case is returned unchanged.
     */
    public static String toLowerCaseFirstOne(String s) {
        if (Character.isLowerCase(s.charAt(0))) {
            return s;
        }
        else {
            return Character.toLowerCase(s.charAt(0)) + s.substring(1);
        }
    }

    /**
     * Same precondition; e.g. money gives Money. A first character with no upper-case form, such
     * as a digit, is left as it is.
     */
    public static String toUpperCaseFirstOne(String s) {
        if (Character.isUpperCase(s.charAt(0))) {
            return s;
        }
        else {
            return Character.toUpperCase(s.charAt(0)) + s.substring(1);
        }
    }

    public static void requestPermission(Activity activity, String[] permission, int code) {
        // Below API 23 nothing is requested; otherwise the loop stops at the first permission not
        // yet granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0, leng = permission.length; i < leng; i++) {
                //权限判断
                int hasPermission = checkSelfPermission(activity, permission[i]);
                if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                    // Requests the whole array once; a second request while one is open is answered
                    // at once as cancelled, which would start the pay flow a second time.
                    ActivityCompat.requestPermissions(activity, permission, code);
                    break;
                }
            }

        }
    }

    public static int checkSelfPermission(@NonNull Context context, @NonNull String permission) {
        if (permission == null) {
            throw new IllegalArgumentException("permission is null");
        }
        // Checks the permission for this process's pid and uid, returning PERMISSION_GRANTED or
        // PERMISSION_DENIED.
        return context.checkPermission(permission, android.os.Process.myPid(),
                android.os.Process.myUid());
    }

    public static boolean hasResourceApk(Context context) {
        return getAssetsResourceApkName(context);
    }


    public static boolean getAssetsResourceApkName(Context context) {
        AssetManager am = context.getAssets();
        try {
            String[] assets = am.list("");
            // Each asset name containing the prefix is stored in turn, so with several matches the
            // last one listed wins.
            for (String asset : assets) {
                if (asset.contains(SdkConfig.getResApkNamePrefix())) {
                    SdkLog.i("initResources", "AssetsResourceApkName is " + asset);
                    SdkConfig.setAssetsResourceApkName(asset);
                }
            }
            if (!TextUtils.isEmpty(SdkConfig.getAssetsResourceApkName())) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 检查是否需要拷贝资源包到本地
     * @param backPath String
     * @return boolean
     */
    public static boolean checkNeedCopyResourceApk(String backPath) {
        // Returns true when the copied file is missing. If it exists, an asset name whose middle
        // part of three _-separated parts is b, e.g. x_b_3.apk, always asks for a copy without
        // deleting the file. Otherwise the old file is deleted and a copy asked for only when the
        // asset version is above the stored one: asset 3 over stored 2 gives true, 3 over 3 gives
        // false.
        boolean isCopyResource = true;
        if (FileUtl.checkFileExist(backPath, SdkConfig.getResApkName())) {
            String apkName = SdkConfig.getAssetsResourceApkName();
            if (!TextUtils.isEmpty(apkName)) {
                String[] apkNames = apkName.split("_");
                if (apkNames != null && apkNames.length == 3) {
                    String mode = apkNames[1];
                    if ("b".equals(mode)) {
                        return isCopyResource;
                    }
                }
            }
            // 比较版本是否低于资源包
            int resourcesVersion = getAssetsResourceVersion();
            int oldVersion = SharedPreferencesUtl.getResourcesVersion();
            SdkLog.i("initResources", "AssetsResourceApkName version is "+resourcesVersion+" old version is " + oldVersion);
            if (resourcesVersion > oldVersion) {
                File file = new File(backPath, SdkConfig.getResApkName());
                file.delete();
            } else {
                isCopyResource = false;
            }
        }
        return isCopyResource;
    }

    /**
     * 记录 asset 里面的 resources 版本
     */
    public static void setResourcesVersion() {
        int version = getAssetsResourceVersion();
        // Stores at least 1, so an unparsable version (0) or 1 both store 1, while 4 stores 4.
        if (version > 1) {
            SharedPreferencesUtl.setResourcesVersion(version);
        } else {
            SharedPreferencesUtl.setResourcesVersion(1);
        }
    }

    /**
     * 获取 asset resources 中的版本
     * @return int
     */
    public static int getAssetsResourceVersion() {

        // E.g. x_a_3.apk splits into x_a_3 and apk. If x_a_3 is longer than the prefix, it splits
        // on _ into three parts, and the third, 3, is all digits, giving 3. Any other shape gives
        // 0, and a digit run too large for int makes Integer.valueOf throw NumberFormatException.
        String[] s = SdkConfig.getAssetsResourceApkName().split("\\.");
        if (s != null && s.length >= 2) {
            String name = s[0];
            String prefix = SdkConfig.getResApkNamePrefix();
            if (name.length() > prefix.length()) {
                String[] split = name.split("_");
                String form = "^\\d+$";
                if (split == null || split.length < 3) {
                    return 0;
                } else {
                    String version = split[2];
                    if (Pattern.matches(form, version)) {
                        return Integer.valueOf(version);
                    } else {
                        return 0;
                    }
                }
            }
        }
        return 0;
    }
}
