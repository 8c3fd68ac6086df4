/*
 * Stand-in for com.pgyersdk.crash.PgyCrashManager (Pgyer SDK), which no registry serves: there is
 * no crash-report service here, so registering leaves crashes to the platform's own handling.
 */
package com.pgyersdk.crash;

import android.content.Context;

public class PgyCrashManager {

    public static void register(Context context) {
    }

    public static void unregister() {
    }
}
