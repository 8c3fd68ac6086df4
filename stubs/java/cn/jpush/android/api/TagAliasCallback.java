/*
 * Stand-in for cn.jpush.android.api.TagAliasCallback (JPush SDK), which no registry serves: the
 * answer to setting a push alias; code 0 means it was set.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
