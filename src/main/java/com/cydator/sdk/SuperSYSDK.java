/*
 * Static-singleton facade that the game calls from its activity. init returns at once; plugins
 * load only after the background state request ends and a UI-thread step runs. Until then getUser
 * is null, so login, logout and role reports do nothing, and exit falls back to the game. Each
 * lifecycle method must be called from the matching activity method, or callbacks never see that
 * event.
 */
package com.cydator.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * The game's entry to the SDK: user calls go to the loaded user plugin, pay to SDKManager and the
 * activity lifecycle to every registered callback.
 */
public class SuperSYSDK {
    private static SuperSYSDK instance;

    /**
     * Created lazily with no locking, so the first call should come from one thread, normally the
     * UI thread.
     */
    public static SuperSYSDK getInstance() {
        if (instance == null) {
            instance = new SuperSYSDK();
        }
        return instance;
    }

    public void init(Activity activity, SuperSYInitListener listener) {
        SDKManager.getInstance().init(activity, listener);
    }

    /**
     * The call reaches only the loaded user plugin; the result arrives later through the
     * listener's onLoginResult.
     */
    public void login(Activity activity) {
        UserAdapter user = SDKManager.getInstance().getUser();
        if (user != null) {
            user.login();
        }
    }

    public void logout() {
        UserAdapter user = SDKManager.getInstance().getUser();
        if (user != null) {
            user.logout();
        }
    }

    public void submitExtraData(UserExtraData extraData) {
        UserAdapter user = SDKManager.getInstance().getUser();
        if (user != null) {
            user.submitExtraData(extraData);
        }
    }

    /**
     * Returns at once; the order request runs on a worker thread, and the outcome comes back
     * through onPayResult or through the pay plugin.
     */
    public void pay(Activity activity, PayParams params) {
        SDKManager.getInstance().pay(params);
    }

    /**
     * The channel's exit where the user plugin supports it, else the game's own dialog.
     */
    public void exitSDK(SuperSYExitListener listener) {
        UserAdapter user = SDKManager.getInstance().getUser();
        // A null user, before plugins have loaded, also leads to the game's exit listener.
        if (user != null && user.isSupportMethod("exit")) {
            user.exit();
        } else {
            listener.onGameExit();
        }
    }

    public void onStart() {
        // Callbacks run in registration order over SDKManager's live ArrayList; registering a
        // callback from inside one of these calls throws ConcurrentModificationException.
        for (ActivityCallbackAdapter callback : SDKManager.getInstance().getActivityCallbacks()) {
            callback.onStart();
        }
    }

    public void onRestart() {
        for (ActivityCallbackAdapter callback : SDKManager.getInstance().getActivityCallbacks()) {
            callback.onRestart();
        }
    }

    public void onResume() {
        for (ActivityCallbackAdapter callback : SDKManager.getInstance().getActivityCallbacks()) {
            callback.onResume();
        }
    }

    public void onPause() {
        for (ActivityCallbackAdapter callback : SDKManager.getInstance().getActivityCallbacks()) {
            callback.onPause();
        }
    }

    public void onStop() {
        for (ActivityCallbackAdapter callback : SDKManager.getInstance().getActivityCallbacks()) {
            callback.onStop();
        }
    }

    public void onDestroy() {
        for (ActivityCallbackAdapter callback : SDKManager.getInstance().getActivityCallbacks()) {
            callback.onDestroy();
        }
    }

    /**
     * The same Intent object goes to every callback, so a change made by one is seen by the next.
     */
    public void onNewIntent(Intent intent) {
        for (ActivityCallbackAdapter callback : SDKManager.getInstance().getActivityCallbacks()) {
            callback.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityCallbackAdapter callback : SDKManager.getInstance().getActivityCallbacks()) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (ActivityCallbackAdapter callback : SDKManager.getInstance().getActivityCallbacks()) {
            callback.onConfigurationChanged(newConfig);
        }
    }

    public void onBackPressed() {
        for (ActivityCallbackAdapter callback : SDKManager.getInstance().getActivityCallbacks()) {
            callback.onBackPressed();
        }
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        for (ActivityCallbackAdapter callback : SDKManager.getInstance().getActivityCallbacks()) {
            callback.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }
}
