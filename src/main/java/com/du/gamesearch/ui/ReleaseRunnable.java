/*
 * Unregisters from DownloadManager every package listener stored as a value in the activity's
 * downloadCallbacks map, while leaving the map itself unchanged.
 */
package com.du.gamesearch.ui;

import java.util.Collection;

import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.app.PackageListener;

class ReleaseRunnable implements Runnable {

    final GameDetailsActivity activity;

    ReleaseRunnable(GameDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        for (PackageListener listener : (Collection<PackageListener>) activity.downloadCallbacks.values()) {
            DownloadManager.removePackageListener(listener);
        }
    }
}
