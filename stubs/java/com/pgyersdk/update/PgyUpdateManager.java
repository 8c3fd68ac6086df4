/*
 * Stand-in for com.pgyersdk.update.PgyUpdateManager (Pgyer SDK), which no registry serves: there is
 * no update service here, so every check finds no newer version and says so to its listener.
 */
package com.pgyersdk.update;

import android.app.Activity;

public class PgyUpdateManager {

    public static void register(Activity activity) {
    }

    public static void register(Activity activity, UpdateManagerListener listener) {
        listener.onNoUpdateAvailable();
    }
}
