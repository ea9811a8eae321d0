/*
 * Starts a payment flow. pay checks its inputs, stores the callback, qq, root URL and pay
 * parameter in static fields, then either asks for storage read and write permissions or goes on
 * at once. The host Activity must pass its permission result to onRequestPermissionsResult, which
 * resumes the flow from the stored root URL. startDoNext runs AssetsUtl.initResourceApk when
 * BeanUtils reports that a copy is needed, then setReflectConfig points ReflectResource at the
 * resource APK and opens the pay dialog.
 */
package com.sdk.p.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.sdk.p.utils.callback.SYSWPayCallback;
import com.sdk.p.utils.model.SYSWPayParameter;
import com.sdk.p.utils.resloader.ReflectResource;
import com.sdk.p.utils.util.AssetsUtl;
import com.sdk.p.utils.util.BeanUtils;
import com.sdk.p.utils.util.DialogUtils;
import com.sdk.p.utils.util.SharedPreferencesUtl;

public class SYSWPay {
    /**
     * All state is static, so every caller shares it and it outlives any one instance; onDestroy
     * clears only the context, instance and callback.
     */
    private static SYSWPay instance;
    private static Context mContext;
    private static SYSWPayCallback callback;
    private static SYSWPayParameter payParameter;
    private static String qq;
    private static String rootUrl;
    private static final int REQUESTCODE = 2003;

    public static SYSWPayCallback getCallback() {
        return callback;
    }

    public static void setCallback(SYSWPayCallback callback) {
        SYSWPay.callback = callback;
    }

    public static String getQq() {
        return qq;
    }

    public static void setQq(String qq) {
        SYSWPay.qq = qq;
    }

    public static String getRootUrl() {
        return rootUrl;
    }

    public static void setRootUrl(String rootUrl) {
        SYSWPay.rootUrl = rootUrl;
    }

    public static SYSWPayParameter getPayParameter() {
        return payParameter;
    }

    public static void setPayParameter(SYSWPayParameter payParameter) {
        SYSWPay.payParameter = payParameter;
    }

    private SYSWPay(Context context) {
        mContext = context;
        SharedPreferencesUtl.initSharedPreferences(mContext);
    }


    /**
     * The context is kept only from the call that builds the instance. Later calls with another
     * context get the first one back until onDestroy resets instance to null.
     */
    public static SYSWPay getInstance(Context context) {
        if (instance == null) {
            synchronized (SYSWPay.class) {
                if (instance == null) {
                    instance = new SYSWPay(context);
                }
            }
        }
        return instance;
    }


    /**
     * 支付的入口
     *
     * @param rootUrl          支付的域名
     * @param payParameter     支付的参数的bean实体类，或者是他的子类
     * @param payCallback      支付的回调
     * @param qq               游戏提供的qq（该qq为游戏提供给运营的联系qq，暂时无用）
     */
    public void pay(String rootUrl, SYSWPayParameter payParameter, SYSWPayCallback payCallback, String qq) {
        // Both checks throw before any static field changes, so a rejected call leaves the earlier
        // pay settings in place.
        if (TextUtils.isEmpty(rootUrl)) {
            throw new NullPointerException("rootUrl can not be null");
        }
        if (payParameter == null) {
            throw new NullPointerException("payParameter can not be null");
        }
        // These are stored before the permission check because, when permission has to be asked
        // for, the flow resumes later in onRequestPermissionsResult and reads them back from these
        // fields.
        setCallback(payCallback);
        setQq(qq);
        setRootUrl(rootUrl);
        setPayParameter(payParameter);

        // The permission request runs without blocking; startDoNext then runs from the permission
        // result, once the user has answered the prompt.
        if ((BeanUtils.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED)
                    || (BeanUtils.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED)) {
            // mContext must be an Activity here; any other Context makes this cast throw
            // ClassCastException.
            BeanUtils.requestPermission(((Activity) mContext), new String[]{Manifest.permission
                    .WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUESTCODE);
        } else {
            startDoNext(rootUrl);
        }
    }

    private void startDoNext(final String rootUrl) {
        BeanUtils.getAssetsResourceApkName(mContext);
        // With the fixed config, this is the app files folder followed by /SYSDK/Resource/.
        String path = mContext.getFilesDir().getAbsolutePath() + "/" + SdkConfig.getSdkResUri();
        if (!BeanUtils.checkNeedCopyResourceApk(path)) {
            setReflectConfig(path, rootUrl);
        } else {
            // A copy is needed but no resource APK is found, so the flow stops with an exception
            // and the dialog is never shown.
            if (!BeanUtils.hasResourceApk(mContext)) {
                throw new NullPointerException("no have resource apk");
            }
            // 资源包
            AssetsUtl.initResourceApk(path, new AssetsUtl.InitResourceApkTask(mContext) {
                @Override
                protected void onResult(boolean isSuccess) {
                    // On failure the copy task has already told the pay callback of the error.
                    if (isSuccess) {
                        setReflectConfig(path, rootUrl);
                    }
                }
            });
        }
    }

    private void setReflectConfig(String path, String rootUrl) {
        // The three ReflectResource settings are made before the dialog opens. The dex path is the
        // resource folder plus SySdkResource.apk, and the dialog reads the pay parameter and qq
        // from the static fields.
        ReflectResource.setBTWResDexpath(path + "/" + SdkConfig.getResApkName());
        ReflectResource.setBTWResPackageName(SdkConfig.getResPackageName());
        ReflectResource.setSourceDebug(false);
        DialogUtils.showPayDialog(mContext, getPayParameter(), getQq(), rootUrl);
    }

    /**
     * 释放资源
     */
    public void onDestroy() {
        // The pay parameter, qq and root URL stay set; a later getInstance call builds a new
        // instance with the context it is given.
        mContext = null;
        instance = null;
        callback = null;
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Other request codes are ignored, so the host can pass every permission result through
        // here.
        if(REQUESTCODE == requestCode){
            // 等待用户授权
            for (String permission : permissions) {
                // Checks the current grant state rather than grantResults. If any permission is
                // still denied and may be asked for again, it asks again and stops; one that the
                // user refused for good is not asked for again, and the pay goes on without it.
                if (BeanUtils.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, permission)) {
                    ActivityCompat.requestPermissions(((Activity) mContext), permissions, requestCode);
                    return;
                }
            }
            // Uses the static rootUrl that pay stored, since the permission result does not carry
            // it.
            startDoNext(rootUrl);
        }
    }
}
