/*
 * Pauses one download on a background thread. It then reads the item back and saves it as a
 * PackageMode with status 16 and reason 803, and refreshes the task-status notification.
 */
package com.du.gamesearch.app;

import android.util.Log;

import com.du.gamesearch.broadcast.NotificationHelper;
import com.du.gamesearch.download.DownloadConfiguration.DownloadItemOutput;
import com.du.gamesearch.download.DownloadUtil;
import com.du.gamesearch.mode.PackageMode;

class PauseDownloadThread extends Thread {
    private final long downloadId;

    PauseDownloadThread(long downloadId) {
        this.downloadId = downloadId;
    }

    @Override
    public void run() {
        GameTingApplication context = GameTingApplication.getInstance();
        // The pause is requested before the lookup, so it is attempted even when no info comes
        // back.
        DownloadUtil.pauseDownload(context, downloadId);
        DownloadItemOutput downloadItem = DownloadUtil.getDownloadInfo(context, downloadId);
        // If the item cannot be found, nothing is saved and no notification is shown.
        if (downloadItem != null) {
            // Errors while converting or saving are logged rather than thrown, so the thread ends
            // without a crash.
            try {
                PackageMode info = DownloadManager.toPackageMode(downloadItem);
                if (info != null) {
                    info.status = 16;
                    info.reason = 803;
                    DownloadManager.saveMode(info);
                    NotificationHelper.showTaskStatusNotification();
                    if (DownloadManager.DEBUG) {
                        Log.d(DownloadManager.TAG, String.format(
                                "[pauseDownloadGames] current size:%s,total size:%s for %s",
                                info.downloadedSize, info.totalSize, info.label));
                    }
                }
            } catch (Exception e) {
                Log.e(DownloadManager.TAG, "pauseDownloadGames error", e);
            }
        }
    }
}
