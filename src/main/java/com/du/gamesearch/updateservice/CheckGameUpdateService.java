package com.du.gamesearch.updateservice;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.du.gamesearch.work.ScheduledRefreshTask;

/**
 * Checks the installed games for updates when started and again whenever the network connection
 * changes.
 */
public class CheckGameUpdateService extends Service {
    private UpdateCheckReceiver receiver;

    @Override
    public void onCreate() {
        super.onCreate();
        receiver = new UpdateCheckReceiver(this);
        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        checkUpdate();
        return START_STICKY;
    }

    /**
     * The updatable-list refresh: the stored installed apps go to the server (tag 1511), and the
     * updates come back saved, notified and broadcast.
     */
    void checkUpdate() {
        new ScheduledRefreshTask(this).start();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
