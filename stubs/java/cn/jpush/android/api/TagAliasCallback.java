/* Stand-in for the JPush client SDK's TagAliasCallback: the answer to setAliasAndTags (0 = success). */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
