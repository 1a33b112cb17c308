/*
 * Two public string constants, with no methods or other state.
 */
package com.app.utils.secretkey;

public class W00001 {

    // 秘钥有关的参数
    public static final String TAGONE = "<SECRET_PART_1B>";

    public static final String TAG1 = "<SECRET_PART_1A>";

}
