package com.cydator.sdk.utils;

import java.security.MessageDigest;

public class EncryptUtils {

    /**
     * MD5 of the UTF-8 bytes as lowercase hex; "" when the digest fails.
     */
    public static String md5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
