/*
 * Contract for pay plugins that SDKManager creates by class name and casts to this type.
 */
package com.cydator.sdk;

public interface IPay {

    boolean isSupportMethod(String methodName);

    void pay(PayParams data);
}
