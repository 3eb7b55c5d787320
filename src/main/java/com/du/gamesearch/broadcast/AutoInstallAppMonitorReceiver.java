/*
 * Keeps onReceive short: every broadcast gets a fresh thread, so several may run at once.
 */
package com.du.gamesearch.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands each broadcast to an AutoInstallActionThread.
 */
public class AutoInstallAppMonitorReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        new AutoInstallActionThread(this, intent).start();
    }
}
