/*
 * Stand-in for the BraroNix channel SDK's channel reader (not this project's code): the channel
 * is the manifest meta-data CHANNEL, "default" without it.
 */
package com.zqhy.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ChannelReader {

    public static String getChannel(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            if (metaData != null && metaData.get("CHANNEL") != null) {
                return metaData.get("CHANNEL").toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "default";
    }
}
