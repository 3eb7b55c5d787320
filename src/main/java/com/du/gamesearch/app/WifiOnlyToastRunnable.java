/*
 * Shows the long wifi-only download alert toast with the given context when run. Toast.makeText
 * needs a thread with a Looper, so this must run on one, such as the main thread.
 */
package com.du.gamesearch.app;

import android.content.Context;
import android.widget.Toast;

import com.du.gamesearch.R;

class WifiOnlyToastRunnable implements Runnable {
    private final Context context;

    WifiOnlyToastRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Toast.makeText(context, R.string.toast_download_alert_wifi_only, Toast.LENGTH_LONG).show();
    }
}
