package com.sdk.p.utils.util;

import com.sdk.p.utils.callback.OnQueryCallback;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class CallbackManager {


    /**
     * Static set; a listener stays until unregistered and receives every success URL. The query
     * thread sends while the UI thread registers and unregisters, so sending walks a snapshot.
     */
    private static Set<OnQueryCallback> queryCallbacks = new CopyOnWriteArraySet<>();

    public static void registerQueryCallback(OnQueryCallback queryCallback){
        queryCallbacks.add(queryCallback);
    }

    /**
     * Calls happen on the calling thread, here the pay query callback thread.
     */
    public static void sendQueryCallback(String url) {
        for (OnQueryCallback queryCallback : queryCallbacks) {
            queryCallback.onQuerySuccess(url);
        }
    }

    public static void unRegisterQueryCallback(OnQueryCallback queryCallback) {
        queryCallbacks.remove(queryCallback);
    }
}
