package com.cydator.sdk;

import java.util.Properties;

/**
 * SDK settings read from the assets config; absent keys give null.
 */
public class SDKParams {

    private Properties configs;

    public SDKParams(Properties configs) {
        this.configs = configs;
    }

    public String getString(String key) {
        return configs.getProperty(key);
    }

    public Boolean getBoolean(String key) {
        String value = configs.getProperty(key);
        return value == null ? null : Boolean.valueOf(value.trim());
    }
}
