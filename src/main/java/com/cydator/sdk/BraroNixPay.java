/*
 * Pay plugin that hands each pay request straight to the BraroNixSDK singleton.
 */
package com.cydator.sdk;

import com.cydator.sdk.utils.Arrays;

public class BraroNixPay implements IPay {

    /**
     * Only "pay" is reported as supported.
     */
    private String supportedMethods[] = {"pay"};

    @Override
    public boolean isSupportMethod(String methods) {
        return Arrays.contain(supportedMethods, methods);
    }

    @Override
    public void pay(PayParams data) {
        BraroNixSDK.getInstance().pay(data);
    }
}
