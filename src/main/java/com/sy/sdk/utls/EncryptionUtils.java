package com.sy.sdk.utls;

import android.util.Base64;

public class EncryptionUtils {

    /**
     * Decodes Base64 text as UTF-8; "" when the text is not Base64.
     */
    public static String decryptBASE64(String str) {
        try {
            // Malformed input throws IllegalArgumentException and null input throws too; both end
            // in "" below.
            return new String(Base64.decode(str, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
