/*
 * Applies one download progress update, carried by a PackageMode, to the fragment's list. Every
 * adapter item with the same download id gets the new status, reason and byte counts. The list is
 * then passed to updateDownloadList and redrawn once.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.mode.AppInfoItem;
import com.du.gamesearch.mode.PackageMode;

import java.util.List;

class VisibleRefreshTask implements Runnable {
    final DownloadAppListFragment fragment;
    private final PackageMode packageMode;

    VisibleRefreshTask(DownloadAppListFragment fragment, PackageMode packageMode) {
        this.fragment = fragment;
        this.packageMode = packageMode;
    }

    public void run() {
        // Nothing happens while either the list view or the adapter is null.
        if (!(this.fragment.listView == null || this.fragment.adapter == null)) {
            // The returned position is discarded, so this call does not affect the update.
            this.fragment.listView.getFirstVisiblePosition();
            List<AppInfoItem> list = this.fragment.adapter.getItems();
            if (list != null) {
                // Notify-on-change stays off while items are updated, so adapter changes made
                // before the single explicit notifyDataSetChanged do not trigger redraws. It is
                // switched back on afterwards.
                this.fragment.adapter.setNotifyOnChange(false);
                // Copy the new download state onto every item of the same download
                for (AppInfoItem pkg : list) {
                    // For example, an update with downloadId 7, downloadedSize 40 and totalSize
                    // 100 sets current 40 and total 100 on every item whose id is 7.
                    if (pkg.getDownloadId() == this.packageMode.downloadId) {
                        pkg.setStatus(this.packageMode.status);
                        pkg.setReason(this.packageMode.reason);
                        pkg.setCurrentBytes(this.packageMode.downloadedSize);
                        pkg.setTotalBytes(this.packageMode.totalSize);
                    }
                }
                this.fragment.updateDownloadList(this.fragment.adapter.getItems());
                this.fragment.adapter.notifyDataSetChanged();
                this.fragment.adapter.setNotifyOnChange(true);
            }
        }
    }
}
