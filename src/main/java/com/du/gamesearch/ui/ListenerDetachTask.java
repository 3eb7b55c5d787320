/*
 * Unregisters from DownloadManager every listener stored as a value in the activity's pendingGames
 * map.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.app.PackageListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * 解绑Listener
 */
class ListenerDetachTask implements Runnable {
    final DevMoreGamesActivity activity;

    ListenerDetachTask(DevMoreGamesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The values are copied into a list first, so the loop walks a fixed snapshot even if the
        // map changes meanwhile.
        Collection temp = activity.pendingGames.values();
        ArrayList list = new ArrayList();
        list.addAll(temp);
        PackageListener l;
        // The removal sits in the loop's update clause, so it runs only after next() has assigned
        // l for that round.
        for (Iterator iterator = list.iterator(); iterator.hasNext();
             DownloadManager.removePackageListener(l)) {
            l = (PackageListener) iterator.next();
        }

    }
}
