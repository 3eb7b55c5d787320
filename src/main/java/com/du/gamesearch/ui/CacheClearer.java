/*
 * Runnable that unregisters from DownloadManager every package listener held in
 * MoreClassGameActivity's cacheMap, leaving the map's entries for the caller to clear.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.app.PackageListener;

import java.util.ArrayList;
import java.util.Collection;

//注销所有缓存的包状态监听器
class CacheClearer implements Runnable {
    final MoreClassGameActivity activity;

    CacheClearer(MoreClassGameActivity moreClassGameActivity) {
        this.activity = moreClassGameActivity;
    }

    @Override
    public void run() {
        Collection<PackageListener> temp = activity.cacheMap.values();
        // Iterating a copy keeps the loop independent of any change to cacheMap made while
        // listeners are removed.
        ArrayList<PackageListener> list = new ArrayList<PackageListener>();
        list.addAll(temp);
        for (PackageListener listener : list) {
            DownloadManager.removePackageListener(listener);
        }
    }

}
