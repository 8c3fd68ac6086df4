/*
 * Stand-in for com.pgyersdk.update.UpdateManagerListener (Pgyer SDK), which no registry serves:
 * the answer of an update check, and the download of a new version, handed to the system by its
 * URL.
 */
package com.pgyersdk.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public abstract class UpdateManagerListener {

    public abstract void onUpdateAvailable(String result);

    public abstract void onNoUpdateAvailable();

    public static void startDownloadTask(Activity activity, String downloadURL) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadURL)));
    }
}
