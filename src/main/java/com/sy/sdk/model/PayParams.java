/*
 * Holds the game's pay fields and flattens them into the string map that SYSdk.pay posts; only the
 * product id can be read back.
 */
package com.sy.sdk.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Pay request sent to the SY server.
 */
public class PayParams {

    private float amount;
    private String extension;
    private String productID;
    private String productNAME;
    private String roleID;
    private String roleNAME;
    private int serverID;
    private String serverNAME;

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setProductNAME(String productNAME) {
        this.productNAME = productNAME;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleNAME(String roleNAME) {
        this.roleNAME = roleNAME;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public void setServerNAME(String serverNAME) {
        this.serverNAME = serverNAME;
    }

    /**
     * Each call builds a new map, so SYSdk.pay adding the username does not change later calls.
     */
    public Map<String, String> toParams() {
        Map<String, String> params = new HashMap<>();
        // A float amount prints with a decimal point, so 6 becomes "6.0" and 0.1f becomes "0.1".
        params.put("amount", String.valueOf(amount));
        // Unset string fields go in as null values, while unset numbers still appear, as "0.0" for
        // amount and "0" for serverID.
        params.put("extension", extension);
        params.put("productID", productID);
        params.put("productNAME", productNAME);
        params.put("roleID", roleID);
        params.put("roleNAME", roleNAME);
        params.put("serverID", String.valueOf(serverID));
        params.put("serverNAME", serverNAME);
        return params;
    }
}
