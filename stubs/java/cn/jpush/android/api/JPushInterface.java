/*
 * Stand-in for cn.jpush.android.api.JPushInterface (JPush SDK), which no registry serves: there is
 * no push service here, so init does nothing and every alias is accepted at once (code 0).
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        callback.gotResult(0, alias, null);
    }
}
