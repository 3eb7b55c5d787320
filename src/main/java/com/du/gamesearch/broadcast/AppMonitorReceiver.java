/*
 * Routes each broadcast by action: a connectivity change starts an AppMonitorWorkThread only when
 * NetworkUtils reports a network, and every other action goes with its intent to a
 * PackageChangeThread. The three package callbacks ignore the intent and each clears the
 * AppDataManager update flag.
 */
package com.du.gamesearch.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.du.gamesearch.app.AppDataManager;
import com.du.gamesearch.tools.NetworkUtils;

/**
 * The system's package events keep the stored installed apps current; when the network comes
 * back, the requests kept while offline are sent.
 */
public class AppMonitorReceiver extends BroadcastReceiver {
    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Kept on the receiver because the threads started below are handed the receiver, not the
        // context.
        this.context = context;
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            if (NetworkUtils.isNetworkAvailable(context)) {
                new AppMonitorWorkThread(this).start();
            }
        } else {
            new PackageChangeThread(this, intent).start();
        }
    }

    void onPackageAdded(Context context, Intent intent) {
        AppDataManager.getInstance(context).setUpdateFlag(false);
    }

    void onPackageRemoved(Context context, Intent intent) {
        AppDataManager.getInstance(context).setUpdateFlag(false);
    }

    void onPackageReplaced(Context context, Intent intent) {
        AppDataManager.getInstance(context).setUpdateFlag(false);
    }

    /**
     * False when the extra is absent; Android sets it on the removed and added broadcasts sent
     * while a package is being replaced.
     */
    boolean isReplacing(Intent intent) {
        return intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
    }
}
