/*
 * Reports the init outcome: success, or failure with a code.
 */
package com.sy.sdk.able;

public interface InitCallback {
    void initSucceed();

    void initDefeated(int code);
}
