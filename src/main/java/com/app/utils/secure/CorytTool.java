/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 lowercase hex characters, or null
 * if anything throws.
 */
package com.app.utils.secure;

import java.security.MessageDigest;

/**
 * 算法 MD5
 *
 */
public class CorytTool {

    private static final char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F', 'R', 'S', 'F', 'Y' };

    public final static String ecodeByMD5(String original) {
        try {
            // Encoded with the platform default charset.
            byte[] strTemp = original.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();

            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;

            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // Indices are masked to 0-15, so only the first sixteen table entries are ever
                // used; the high nibble is written first.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
