package com.du.gamesearch.broadcast;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.du.gamesearch.app.AppDataManager;

/**
 * The app's own package and install events (BroadcastActions.ACTION_1 to ACTION_5) bring the
 * header badge up to date; ACTION_6 takes away the notification of extra "notification_id".
 */
public class PackageReceiver extends BroadcastReceiver {
    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        new PackageActionThread(this, context, intent).start();
    }

    private void refreshBadge() {
        BroadcastActions.getInstance(context).updateBadgeCount(AppDataManager.getInstance(context).getUpdateCount());
    }

    void onAction1(Intent intent) {
        refreshBadge();
    }

    void onAction2(Intent intent) {
        refreshBadge();
    }

    void onAction3(Intent intent) {
        refreshBadge();
    }

    void onAction4(Intent intent) {
        refreshBadge();
    }

    void onAction5(Intent intent) {
        refreshBadge();
    }

    void onAction6(Intent intent) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .cancel((int) intent.getLongExtra("notification_id", 0));
    }
}
