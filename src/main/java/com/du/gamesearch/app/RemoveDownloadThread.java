/*
 * Removes one download in the background. It reads the item's info, marks the id removed in
 * DataStore and asks DownloadUtil to remove it. When deleteFiles is set, it also deletes the
 * item's files and reports the removal with the package name parsed from its appData.
 */
package com.du.gamesearch.app;

import android.util.Log;

import com.du.gamesearch.data.DataStore;
import com.du.gamesearch.broadcast.BroadcastActions;
import com.du.gamesearch.download.DownloadConfiguration.DownloadItemOutput;
import com.du.gamesearch.download.DownloadUtil;
import com.du.gamesearch.mode.PackageMark;

class RemoveDownloadThread extends Thread {
    private final long downloadId;
    private final boolean deleteFiles;

    RemoveDownloadThread(long downloadId, boolean deleteFiles) {
        super();
        this.downloadId = downloadId;
        this.deleteFiles = deleteFiles;
    }

    @Override
    public void run() {
        GameTingApplication context = GameTingApplication.getInstance();
        try {
            // The item is read before anything is removed, so its url, appData and file paths stay
            // available to the steps below.
            DownloadItemOutput downloadItem = DownloadUtil.getDownloadInfo(context, downloadId);

            DataStore.getInstance().markRemoved(true, new long[]{downloadId});
            // Ids of zero or below are still marked removed in DataStore but are not passed to
            // removeDownload.
            if (downloadId > 0L) {
                DownloadUtil.removeDownload(context, true, downloadId);
            }
            if (downloadItem != null) {
                downloadItem.setReason(DownloadItemOutput.DownloadReason.CANCEL_UPDATE);
            }
            if (downloadItem != null && deleteFiles) {
                DownloadManager.deleteDownloadItemFiles(downloadItem);
            }
            if (downloadItem != null && deleteFiles) {
                PackageMark mark = DownloadManager.parseMark(downloadItem.getAppData());
                DownloadManager.reportRemoved(mark.packageName, downloadItem.getUrl(), downloadId);
            }
        } catch (Exception e) {
            Log.e(DownloadManager.TAG, "removeDownloadGames Error!", e);
        }
        // The broadcast sits outside the try, so it is sent even when a step above threw.
        BroadcastActions.getInstance(context).sendUpdate(false);
    }
}
