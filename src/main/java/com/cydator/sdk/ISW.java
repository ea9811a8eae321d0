package com.cydator.sdk;

import com.cydator.sdk.verify.SOrder;

/**
 * Web pay plugin, used when the SDK server's order carries a web-pay url.
 */
public interface ISW {

    boolean isSupportMethod(String methodName);

    void sw(PayParams payParams, SOrder order);
}
