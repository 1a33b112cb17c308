/*
 * Sends debug, error and info messages to logcat under the shared tag unless the run mode is PRO;
 * every method checks isShowLog first, and a null message prints as "null".
 */
package com.app.utils;

import android.util.Log;

import com.app.config.Constant;

/**
 * 日志输出，PRO 模式下不输出
 */
public class LogManager {

    private static final String TAG = "rsfy";

    /**
     * logcat 单条日志的最大长度
     */
    private static final int MAX_LENGTH = 4000;

    private static boolean isShowLog() {
        return Constant.RunModel.PRO != Constant.AppRunModel;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isShowLog()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (isShowLog()) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (isShowLog()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    /**
     * 超长日志分段输出
     */
    public static void longLog(String tag, String msg) {
        if (!isShowLog()) {
            return;
        }
        msg = String.valueOf(msg);
        // A 9000-character message goes out as three lines, 0-4000, 4000-8000 and 8000-9000; an
        // empty message logs nothing.
        for (int start = 0; start < msg.length(); start += MAX_LENGTH) {
            Log.i(tag, msg.substring(start, Math.min(msg.length(), start + MAX_LENGTH)));
        }
    }
}
