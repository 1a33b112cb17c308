/* Stand-in for the Aliyun video player SDK's VcPlayerLog: debug logging through android.util.Log. */
package com.alivc.player;

import android.util.Log;

public class VcPlayerLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
