/*
 * Unregisters every PackageListener in the activity's appCache from DownloadManager, working from
 * the activity directly rather than through a click listener. The loop iterates a copied list, not
 * the map's live values view.
 */
package com.du.gamesearch.ui.application;

import java.util.ArrayList;
import java.util.Collection;

import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.app.PackageListener;

class ClearTasksRunnable implements Runnable {
    final ApplicationCategorySubActivity activity;

    ClearTasksRunnable(ApplicationCategorySubActivity categorySubActivity) {
        this.activity = categorySubActivity;
    }

    @Override
    public void run() {
        Collection<PackageListener> lisCollection = activity.appCache
                .values();
        ArrayList<PackageListener> list = new ArrayList<PackageListener>();
        list.addAll(lisCollection);
        for (PackageListener task : list) {
            DownloadManager.removePackageListener(task);
        }
    }
}
