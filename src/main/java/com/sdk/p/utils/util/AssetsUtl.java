/*
 * Copies the resource APK bundled in assets to a file under a given directory on a background
 * thread, then passes the outcome to the caller's onResult. initResourceApk runs the task with
 * that directory. The asset name is read from SdkConfig, where BeanUtils.getAssetsResourceApkName
 * stores it.
 */
package com.sdk.p.utils.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;

import com.sdk.p.utils.SYSWPay;
import com.sdk.p.utils.SdkConfig;

import java.io.IOException;
import java.io.InputStream;

public class AssetsUtl {

    public static InputStream getInputStream(Context context, String name) throws IOException {
        AssetManager am = context.getAssets();
        return am.open(name);
    }

    public static void initResourceApk(String resPath, InitResourceApkTask task) {
        SdkLog.i("initResources", "start copy resource to file");
        // Under AsyncTask's rules, this runs on the main thread and a task object can be executed
        // only once.
        task.execute(resPath);
    }


    public static abstract class InitResourceApkTask extends AsyncTask<String, Void, Boolean> {

        private Context context;

        public InitResourceApkTask(Context context) {
            this.context = context;
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            String resPath = strings[0];
            boolean result;
            // Each of the three steps, on an IOException, reports onPayError from the background
            // thread and returns false. The version is recorded only after the copy succeeds.
            try {
                FileUtl.createFile(resPath, SdkConfig.getResApkName());
            } catch (IOException e) {
                SdkLog.e("createFile io exception");
                e.printStackTrace();
                SYSWPay.getCallback().onPayError();
                return false;
            }
            InputStream inputStream;
            try {
                inputStream = AssetsUtl.getInputStream(context, SdkConfig.getAssetsResourceApkName());
            } catch (IOException e) {
                SdkLog.e("getInputStream io exception");
                e.printStackTrace();
                SYSWPay.getCallback().onPayError();
                return false;
            }
            try {
                FileUtl.inputstreamToFile(inputStream, resPath+"/"+ SdkConfig.getResApkName());
                BeanUtils.setResourcesVersion();
                result = true;
            } catch (IOException e) {
                e.printStackTrace();
                SdkLog.e("inputStream to file io exception");
                SYSWPay.getCallback().onPayError();
                result = false;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Runs on the main thread with the background result.
            super.onPostExecute(result);
            onResult(result);
        }

        protected abstract void onResult(boolean result);
    }

}
