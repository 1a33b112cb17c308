/*
 * Null-safe string checks. isEmpty treats "  " as not empty, while isNull treats it as empty, as
 * it does "null" in any letter case such as "NULL".
 */
package com.app.utils.kit;

public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * null、空白或 "null" 均视为空
     */
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    public static boolean isEquals(String str1, String str2) {
        // True when both are null, false when only one is.
        return str1 == null ? str2 == null : str1.equals(str2);
    }
}
