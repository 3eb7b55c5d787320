/*
 * Counts the updatable apps that are not ignored through AppManager.countUpdates on its own
 * thread, then broadcasts that number as the badge count through BroadcastActions.
 */
package com.du.gamesearch.app;

import android.content.Context;

import com.du.gamesearch.broadcast.BroadcastActions;

class BadgeUpdateThread extends Thread {
    private final Context context;
    final AppManager manager;

    BadgeUpdateThread(AppManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        int num = this.manager.countUpdates(this.context);
        BroadcastActions.getInstance(this.context).updateBadgeCount(num);
    }
}
