/* Stand-in for the PictureSelector library's PictureMimeType: the kinds of media a picker may be opened for. */
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofAll() { return 0; }
    public static int ofImage() { return 1; }
}
