/*
 * Another pair of public string constants; the class has no methods.
 */
package com.app.utils.secretkey;

public class W00003 {
    // 秘钥有关的参数
    public static final String TAGONE = "<SECRET_PART_3B>";

    public static final String TAG1 = "<SECRET_PART_3A>";

}
