/*
 * Empty lifecycle hooks that a plugin subclasses and registers through
 * SDKManager.setActivityCallback. SuperSYSDK then forwards each activity event to every registered
 * callback, so a hook the plugin leaves alone still receives the call and does nothing.
 */
package com.cydator.sdk;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * Activity lifecycle as plugins see it; each overrides what it needs.
 */
public class ActivityCallbackAdapter {

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onBackPressed() {
    }

    /**
     * Both arrays are passed through exactly as the game's activity received them.
     */
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
