/*
 * Linear, case-sensitive search used for plugins' supported-method lists; a null array gives
 * false.
 */
package com.cydator.sdk.utils;

public class Arrays {

    public static boolean contain(String[] arrays, String value) {
        if (arrays == null) {
            return false;
        }
        for (String item : arrays) {
            if (item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
