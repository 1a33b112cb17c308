package com.app.utils;

import java.util.regex.Pattern;

public class CommonMethod {

    /**
     * 数字金额格式校验：整数或最多两位小数，如 "13812345678"、"12.50"
     */
    public static boolean publicAmountRegxCheck(String str) {
        // Null returns false; "12.5" passes, while "12.", ".5" and "12.345" fail.
        return str != null && Pattern.matches("^[0-9]+(\\.[0-9]{1,2})?$", str);
    }
}
