/*
 * Holds two public string constants and no behavior of its own.
 */
package com.app.utils.secretkey;

public class W00002 {

    // 秘钥有关的参数
    public static final String TAGONE = "<SECRET_PART_2B>";

    public static final String TAG1 = "<SECRET_PART_2A>";

}
