package com.aliyun.vodplayerview.utils;

import android.content.Context;

public class ScreenUtils {

    /**
     * Width of the screen in pixels, in the current orientation.
     */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
