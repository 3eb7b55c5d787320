/*
 * Receives the broadcasts that AppManager registers for and answers each recognised action by
 * asking the manager to recount the update badge, which it does on a new thread.
 */
package com.du.gamesearch.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PackageEventReceiver extends BroadcastReceiver {
    final AppManager manager;

    PackageEventReceiver(AppManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Every handled action ends in refreshBadgeCount, except UPDATABLELIST_INITIALIZED and
        // INSTALL_CHANGED, which fall into empty branches; any action not listed is ignored.
        if ("du.gamesearch.intent.action.PACKAGE_ADDED".equals(action)) {
            this.manager.refreshBadgeCount(context);
        } else if ("du.gamesearch.intent.action.PACKAGE_REMOVED".equals(action)) {
            this.manager.refreshBadgeCount(context);
        } else if ("du.gamesearch.intent.action.INSTALLEDLIST_INITIALIZED".equals(action) || "du.gamesearch.intent.action.WHITELIST_INITIALIZED".equals(action)) {
            this.manager.refreshBadgeCount(context);
        } else if (!"du.gamesearch.intent.action.UPDATABLELIST_INITIALIZED".equals(action)) {
            if ("du.gamesearch.intent.action.DOWNLOAD_CHANGED".equals(action)) {
                this.manager.refreshBadgeCount(context);
            } else if (!"du.gamesearch.intent.action.INSTALL_CHANGED".equals(action)) {
                if ("du.gamesearch.intent.action.IGNORED_STATE_CHANGED".equals(action)) {
                    this.manager.refreshBadgeCount(context);
                } else if (action.equals("du.gamesearch.intent.action.PRE_PACKAGE_EVENT")) {
                    this.manager.refreshBadgeCount(context);
                }
            }
        }
    }
}
