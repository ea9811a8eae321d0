/*
 * Null-safe emptiness test; a whitespace-only string such as " " counts as non-empty.
 */
package com.cydator.sdk;

public class SDKTools {

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
