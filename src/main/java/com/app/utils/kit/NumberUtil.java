package com.app.utils.kit;

public class NumberUtil {

    /**
     * 转为整数，无法转换时为 0
     */
    public static int toInteger(String str) {
        // Null, blank, non-numeric or out-of-int-range input all give 0; " 42 " gives 42 after the
        // trim.
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
