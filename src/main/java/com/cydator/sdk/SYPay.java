/*
 * Pay plugin forwarding each pay request to the SYSdk singleton; only "pay" is reported as
 * supported.
 */
package com.cydator.sdk;

import com.cydator.sdk.utils.Arrays;

public class SYPay implements IPay {

    private String supportedMethods[] = {"pay"};

    @Override
    public boolean isSupportMethod(String methods) {
        return Arrays.contain(supportedMethods, methods);
    }

    @Override
    public void pay(PayParams data) {
        SYSdk.getInstance().pay(data);
    }
}
