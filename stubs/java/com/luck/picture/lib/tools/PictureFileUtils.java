/* Stand-in for the PictureSelector library's PictureFileUtils: clears the picker's cache folder (copies and compressed files). */
package com.luck.picture.lib.tools;

import android.content.Context;

import java.io.File;

public class PictureFileUtils {
    public static void deleteCacheDirFile(Context context) {
        // the folder PictureSelector writes to
        File[] files = new File(context.getCacheDir(), "picture_cache").listFiles();
        if (files == null) return;
        for (File file : files) file.delete();
    }
}
