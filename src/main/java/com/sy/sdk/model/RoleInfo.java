/*
 * Holds a role report from the game and flattens it into the string map that SYSdk.submitExtraData
 * posts, with the username added there. Apart from that map, nothing can be read back from the
 * object.
 */
package com.sy.sdk.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Role report sent to the SY server.
 */
public class RoleInfo {

    private int dataType;
    private int moneyNum;
    private String roleID;
    private String roleNAME;
    private int roleLevel;
    private int serverID;
    private String serverNAME;
    /**
     * vipLevel and both time fields are strings sent exactly as the game sets them, so their
     * format is up to the caller.
     */
    private String vipLevel;
    private String roleCreateTime;
    private String roleLevelUpTime;

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleNAME(String roleNAME) {
        this.roleNAME = roleNAME;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public void setServerNAME(String serverNAME) {
        this.serverNAME = serverNAME;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleLevelUpTime(String roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }

    /**
     * A fresh map is built on each call, so adding the username never touches this object.
     */
    public Map<String, String> toParams() {
        Map<String, String> params = new HashMap<>();
        // Int fields always appear, as "0" when unset, for example dataType or roleLevel; unset
        // strings go in as null values.
        params.put("dataType", String.valueOf(dataType));
        params.put("moneyNum", String.valueOf(moneyNum));
        params.put("roleID", roleID);
        params.put("roleNAME", roleNAME);
        params.put("roleLevel", String.valueOf(roleLevel));
        params.put("serverID", String.valueOf(serverID));
        params.put("serverNAME", serverNAME);
        params.put("vipLevel", vipLevel);
        params.put("roleCreateTime", roleCreateTime);
        params.put("roleLevelUpTime", roleLevelUpTime);
        return params;
    }
}
