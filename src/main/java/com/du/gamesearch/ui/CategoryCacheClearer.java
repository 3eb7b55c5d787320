/*
 * Runnable that unregisters from DownloadManager every package listener in the activity's
 * cacheMap, reached through the owning CategoryClickListener, which runs it on a
 * CategoryLoadThread and joins it.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.app.PackageListener;

import java.util.ArrayList;
import java.util.Collection;

//注销缓存的包状态监听器
class CategoryCacheClearer implements Runnable {
    final CategoryClickListener parent;

    CategoryCacheClearer(CategoryClickListener categoryClickListener) {
        parent = categoryClickListener;
    }

    @Override
    public void run() {
        Collection<PackageListener> temp = parent.activity.cacheMap.values();
        // A snapshot copy means later changes to cacheMap cannot disturb this loop.
        ArrayList<PackageListener> list = new ArrayList<PackageListener>();
        list.addAll(temp);
        for (PackageListener listener : list) {
            DownloadManager.removePackageListener(listener);
        }
    }

}
