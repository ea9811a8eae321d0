package com.sy.sdk.ui.manager;

import com.sy.sdk.able.InitCallback;

/**
 * The game's callbacks, kept for the parts of the SDK that report to it.
 */
public class CallbackManager {

    /**
     * Set by SYSdk.init before the channel lookup starts; null until then.
     */
    public static InitCallback initCallback;
}
