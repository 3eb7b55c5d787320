package com.du.gamesearch.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver for the package-added broadcast: when the added package is the
 * shown game, its status is reset and the UI is notified.
 */
class PackageAddedReceiver2 extends BroadcastReceiver {

    final GameDetailsActivity activity;

    PackageAddedReceiver2(GameDetailsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            String packageName = null;
            String data = intent.getDataString();
            if (data != null) {
                // Data has the form "package:<name>", e.g. "package:com.example.game" gives
                // "com.example.game"; without a colon the whole string is kept.
                packageName = data.substring(data.indexOf(":") + 1);
            }
            if (activity.gameInfo != null && packageName != null
                    && packageName.equals(activity.gameInfo.getPackageName())) {
                // Only the shown game is reset to status 0 and refreshed through message 1000.
                activity.gameInfo.installState = 0;
                activity.uiHandler.sendEmptyMessage(1000);
            }
        }
    }
}
