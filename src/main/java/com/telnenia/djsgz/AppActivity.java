/*
 * Relays the activity's lifecycle to the Proxy singleton. onCreate passes this activity to
 * Proxy.init, and later events, new intents, activity and permission results and configuration
 * changes go to Proxy's matching hooks. Only onDestroy reverses the order, calling Proxy before
 * its super call.
 */
package com.telnenia.djsgz;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: starts the SDK through Proxy and hands it every lifecycle call.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires super.onCreate, and calling it first gives the SDK an activity that is
        // already created.
        super.onCreate(savedInstanceState);
        Proxy.getInstance().init(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each forward follows its super call, so the SDK sees the activity already in its new
        // state.
        Proxy.getInstance().onStartPre();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Proxy.getInstance().onRestartPre();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Proxy.getInstance().onResumePre();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Proxy.getInstance().onPausePre();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Proxy.getInstance().onStopPre();
    }

    @Override
    protected void onDestroy() {
        // Both Proxy hooks run before super.onDestroy, so the SDK tears down while the activity is
        // still valid, and onDestroyPre always comes before onDestroy.
        Proxy.getInstance().onDestroyPre();
        Proxy.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Proxy.getInstance().onNewIntentPre(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Proxy.getInstance().onActivityResultPre(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Proxy.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Proxy.getInstance().onConfigurationChangedPre(newConfig);
    }

    /**
     * The SDK decides how the game exits, so the activity does not finish here.
     */
    @Override
    public void onBackPressed() {
        Proxy.getInstance().onBackPressed();
    }
}
