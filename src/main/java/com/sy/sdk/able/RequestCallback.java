/*
 * Result of a server request: parsed answer or error text, tagged with what.
 */
package com.sy.sdk.able;

import com.sy.sdk.model.ResultItem;

public interface RequestCallback {
    void onSuccess(int what, ResultItem resultItem);

    void onError(int what, String error);
}
