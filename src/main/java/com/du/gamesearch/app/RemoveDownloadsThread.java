/*
 * Removes a batch of downloads. It takes a snapshot of all downloads, marks the given ids removed
 * in DataStore and removes them through DownloadUtil. Then, for each snapshot item whose id is in
 * the batch, it deletes the item's files and reports the removal. This batch path always deletes
 * files.
 */
package com.du.gamesearch.app;

import android.util.Log;

import com.du.gamesearch.data.DataStore;
import com.du.gamesearch.broadcast.BroadcastActions;
import com.du.gamesearch.download.DownloadConfiguration.DownloadItemOutput;
import com.du.gamesearch.download.DownloadUtil;
import com.du.gamesearch.mode.PackageMark;

import java.util.List;

class RemoveDownloadsThread extends Thread {
    private final long[] downloadIds;

    RemoveDownloadsThread(long[] downloadIds) {
        this.downloadIds = downloadIds;
    }

    @Override
    public void run() {
        GameTingApplication context = GameTingApplication.getInstance();
        try {
            // The snapshot is taken before removal, so removed items can still be matched in the
            // loop below.
            List<DownloadItemOutput> downloadList = DownloadUtil.getAllDownloads(context);
            DataStore.getInstance().markRemoved(true, downloadIds);
            // An empty id array skips removeDownload but still runs the matching loop, which then
            // finds nothing.
            if (downloadIds.length > 0) {
                DownloadUtil.removeDownload(context, true, downloadIds);
            }
            if (downloadList != null) {
                for (DownloadItemOutput downloadItem : downloadList) {
                    if (downloadItem != null) {
                        PackageMark mark = DownloadManager.parseMark(downloadItem.getAppData());
                        // The ids are scanned once per item, so the cost is list size times batch
                        // size; an id given twice deletes and reports the same item twice.
                        for (long temp : downloadIds) {
                            if (temp == downloadItem.getDownloadId()) {
                                DownloadManager.deleteDownloadItemFiles(downloadItem);
                                DownloadManager.reportRemoved(mark.packageName,
                                        downloadItem.getUrl(), temp);
                            }
                        }
                    }
                }
            }
            // Unlike the single-item thread, this broadcast is inside the try and is skipped when
            // an earlier step throws.
            BroadcastActions.getInstance(context).sendUpdate(false);
        } catch (Exception e) {
            Log.e(DownloadManager.TAG, "removeDownloadGames Error!", e);
        }
    }
}
