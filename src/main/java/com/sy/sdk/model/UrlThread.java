/*
 * Runs on its own thread to store a fetched URL map in HttpManager, then signals the callback so
 * that named requests, which look addresses up in that map, can start.
 */
package com.sy.sdk.model;

import com.sy.sdk.able.OnUrlResultCallback;
import com.sy.sdk.ui.manager.HttpManager;

/**
 * Keeps the URL map's addresses for HttpManager, then reports back.
 */
public class UrlThread extends Thread {

    private ResultItem urlMap;
    private OnUrlResultCallback callback;

    public UrlThread(ResultItem urlMap, OnUrlResultCallback callback) {
        this.urlMap = urlMap;
        this.callback = callback;
    }

    @Override
    public void run() {
        HttpManager.setUrlMap(urlMap);
        callback.onUrlResult();
    }
}
