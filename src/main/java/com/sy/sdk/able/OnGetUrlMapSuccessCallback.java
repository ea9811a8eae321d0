/*
 * Hands back the data item of a fetched URL map.
 */
package com.sy.sdk.able;

import com.sy.sdk.model.ResultItem;

public interface OnGetUrlMapSuccessCallback {
    void onGetUrlMapSuccess(ResultItem dataResultItem);
}
