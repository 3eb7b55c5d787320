/*
 * Runs NotificationHelper.showFailedNotification on its own thread once started.
 */
package com.du.gamesearch.app;

import com.du.gamesearch.broadcast.NotificationHelper;

class BroadcastSendThread extends Thread {

    @Override
    public void run() {
        NotificationHelper.showFailedNotification();
    }
}
