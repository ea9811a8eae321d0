package com.sy.sdk.model;

import org.json.JSONObject;

/**
 * A JSON answer of the SY server; absent keys read as 0, "" or an empty item.
 */
public class ResultItem {

    private JSONObject json;

    public ResultItem(JSONObject json) {
        // A null object becomes an empty one, so chained getItem calls never return null.
        this.json = json == null ? new JSONObject() : json;
    }

    public int getIntValue(String key) {
        // optInt: a missing or non-numeric value gives 0.
        return json.optInt(key);
    }

    public String getString(String key) {
        return json.optString(key);
    }

    public ResultItem getItem(String key) {
        return new ResultItem(json.optJSONObject(key));
    }
}
