/*
 * Produces an MD5 hex digest of a string and offers a reversible per-character XOR; the two
 * methods are independent.
 */
package com.app.utils.secure;

import java.security.MessageDigest;

public class MD5Util {

    /**
     * 返回字符串的 MD5 摘要（小写十六进制）
     */
    public static String string2MD5(String sourceStr) {
        // 此 MessageDigest 类为应用程序提供信息摘要算法的功能，如 MD5
        // 或 SHA 算法。
        // 信息摘要是安全的单向哈希函数，它接收任意大小的数据，并输出固定长度的哈希值。
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
            return "";
        }
        char[] charArray = sourceStr.toCharArray();
        byte[] byteArray = new byte[charArray.length];
        for (int i = 0; i < charArray.length; i++) {
            // Each char is narrowed to its low eight bits, so characters above U+00FF collide with
            // Latin-1 ones, and the result can differ from hashing UTF-8 bytes.
            byteArray[i] = (byte) charArray[i];
        }
        // 更新摘要字节并计算 MD5 摘要字节
        byte[] md5Bytes = digest.digest(byteArray);
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            int val = (md5Bytes[i]) & 0xff;
            // Pads single-digit values, for example 0x0a becomes "0a", so each byte gives two
            // characters and the result is 32 long.
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();

    }
    /**
     * 	每个字符与 'a' 异或，再次调用可还原
     * @param s
     * @return
     */
    public static String convertMD5(String s) {
        char[] ca = s.toCharArray();
        for (int i = 0; i < ca.length; i++) {
            // Example: 'b' (0x62) XOR 'a' (0x61) gives U+0003.
            ca[i] = (char) (ca[i] ^ 'a');
        }
        return new String(ca);
    }
}
