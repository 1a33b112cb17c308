/* Stand-in for the PictureSelector library's PictureConfig: the selection mode and the default request code. */
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int MULTIPLE = 2;
    public static final int CHOOSE_REQUEST = 188;
}
