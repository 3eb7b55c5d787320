/*
 * Runnable that, each time it runs, unregisters from DownloadManager every PackageListener stored
 * as a value in the fragment's packageListeners map; the map's keys play no part.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.app.PackageListener;

class AppListRefreshTask implements Runnable {

    final GameRecommendFragement fragment;

    AppListRefreshTask(GameRecommendFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        for (PackageListener listener : fragment.packageListeners.values()) {
            DownloadManager.removePackageListener(listener);
        }
    }
}
