/*
 * Stand-in for the JPush client SDK's JPushInterface (push service). The push service can't run
 * here: init and debug mode are only logged, and setting an alias with tags answers success (0).
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Set;

public class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static boolean debug;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void init(Context context) {
        if (debug) Log.d(TAG, "init (stand-in, no push service)");
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        if (debug) Log.d(TAG, "setAliasAndTags alias=" + alias + " tags=" + tags);
        if (callback != null) callback.gotResult(0, alias, tags);
    }
}
