/*
 * Relays package status changes from DownloadManager to one list row: an update whose package name
 * matches the item's is stored as item.packageMode, and the item is posted to the fragment's
 * handler as message 1001.
 */
package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.app.PackageListener;
import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.mode.PackageMode;

class PackageModeCallback implements PackageListener {
    private final GameItem item;
    final DownloadListAdapter adapter;

    PackageModeCallback(DownloadListAdapter downloadListAdapter, GameItem item2) {
        this.adapter = downloadListAdapter;
        this.item = item2;
    }

    @Override
    public void onPackage(PackageMode mode) {
        // Only updates for the item's package are applied; a null name is ignored.
        if(mode.packageName != null && mode.packageName.equals(this.item.getPackageName()))
        {
            this.item.packageMode = mode;
            // Views are not touched here; the handler receives the item.
            Message message = new Message();
            message.what = 1001;
            message.obj = this.item;
            this.adapter.fragment.handler.sendMessage(message);
        }
    }
}
