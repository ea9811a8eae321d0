package com.cydator.sdk.verify;

import org.json.JSONObject;

/**
 * Order answered by the SDK server; url is the web-pay root, empty when the order is paid through
 * the channel.
 */
public class SOrder {

    private String orderID;
    private String extension;
    private String url;
    private String key;

    public SOrder(JSONObject data) {
        this.orderID = data.optString("orderID");
        this.extension = data.optString("extension");
        this.url = data.optString("url");
        this.key = data.optString("key");
    }

    public String getOrderID() {
        return orderID;
    }

    public String getExtension() {
        return extension;
    }

    public String getUrl() {
        return url;
    }

    public String getKey() {
        return key;
    }
}
