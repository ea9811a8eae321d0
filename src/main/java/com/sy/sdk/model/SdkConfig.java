package com.sy.sdk.model;

/**
 * One app's entry of the XML config.
 */
public class SdkConfig {

    /**
     * The channelid attribute as read; "" when the entry has none, as DOM getAttribute gives.
     */
    private String channelID;

    public SdkConfig(String channelID) {
        this.channelID = channelID;
    }

    public String getChannelID() {
        return channelID;
    }
}
