/*
 * Listens to DownloadManager package events for one GameItem. When an event matches the item's
 * package, it stores the new PackageMode on the item and posts message 1001, carrying the item, to
 * the fragment's handler so the row can be rebound.
 */
package com.du.gamesearch.ui.application;

import android.os.Message;

import com.du.gamesearch.app.PackageListener;
import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.mode.PackageMode;

class PackageInfoCallback2 implements PackageListener {
    final ApplicationListAdapter adapter;

    private final GameItem item;

    PackageInfoCallback2(ApplicationListAdapter applicationListAdapter, GameItem item) {
        this.adapter = applicationListAdapter;
        this.item = item;
    }

    @Override
    public void onPackage(PackageMode packageMode) {
        // Events with no package name, or for another package, are ignored.
        if ((packageMode.packageName == null) || (!packageMode.packageName.equals(item.getPackageName()))) {
            return;
        }
        item.packageMode = packageMode;
        Message msg = new Message();
        msg.what = 1001;
        msg.obj = item;
        adapter.fragment.handler.sendMessage(msg);
    }
}
