/*
 * Background job that refills AppManager's ignored, updatable and installed lists from
 * AppDataManager, in that order, and then marks the manager as loaded.
 */
package com.du.gamesearch.app;

import android.content.Context;

class ReloadThread extends Thread {
    final AppManager manager;

    ReloadThread(AppManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Context context = GameTingApplication.getInstance();
        this.manager.refreshIgnoredPackages(context);
        this.manager.refreshUpdatablePackages(context);
        this.manager.refreshInstalledPackages(context);
        // Set last, so loaded never turns true before all three refreshes have finished.
        this.manager.loaded = true;
    }
}
