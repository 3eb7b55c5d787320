/*
 * Unregisters every PackageListener held in the activity's appCache from DownloadManager. The
 * values are copied into a list first, so the loop works on a snapshot rather than on the map's
 * live values view.
 */
package com.du.gamesearch.ui.application;

import java.util.ArrayList;
import java.util.Collection;

import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.app.PackageListener;

class ClearCacheRunnable implements Runnable {
    final CategoryClickListener task;

    ClearCacheRunnable(CategoryClickListener listener) {
        this.task = listener;
    }

    @Override
    public void run() {
        Collection<PackageListener> lisCollection = task.activity.appCache
                .values();
        ArrayList<PackageListener> list = new ArrayList<PackageListener>();
        list.addAll(lisCollection);
        for (PackageListener packageListener : list) {
            DownloadManager.removePackageListener(packageListener);
        }
    }
}
