/*
 * Looks up one download, checks disk space against its total bytes, and on a pass resumes it and
 * saves it as a PackageMode with status 4 and no reason. The task-status notification is refreshed
 * afterwards.
 */
package com.du.gamesearch.app;

import android.util.Log;

import com.du.gamesearch.broadcast.NotificationHelper;
import com.du.gamesearch.download.DownloadConfiguration.DownloadItemOutput;
import com.du.gamesearch.download.DownloadUtil;
import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.PackageMode;

/**
 * Resumes one download only after its disk-space check passes, as the batch version does.
 */
class ResumeDownloadThread extends Thread {
    private final long downloadId;
    private final DownloadListener callback;

    ResumeDownloadThread(long downloadId, DownloadListener callback) {
        this.downloadId = downloadId;
        this.callback = callback;
    }

    @Override
    public void run() {
        GameTingApplication context = GameTingApplication.getInstance();
        DownloadItemOutput downloadItem = DownloadUtil.getDownloadInfo(context, downloadId);
        if (downloadItem == null) {
            // A missing item still refreshes the notification but never calls the listener.
            NotificationHelper.showTaskStatusNotification();
            return;
        }
        try {
            int status = DownloadManager.verifyDiskSpaceByURL(downloadItem.getTotalBytes());
            // -1 means no error
            if (status != -1) {
                // On a failed check the listener gets the url, false and the check's code, and the
                // method returns without refreshing the notification.
                if (callback != null) {
                    callback.onResumeDownloadResult(downloadItem.getUrl(), false, status);
                }
                return;
            }
            DownloadUtil.resumeDownload(context, downloadId);
            PackageMode info = DownloadManager.toPackageMode(downloadItem);
            if (info == null) {
                return;
            }
            info.status = 4;
            info.reason = null;
            DownloadManager.saveMode(info);
        } catch (Exception e) {
            // An exception from any step is logged, and the notification below is still refreshed.
            Log.e(DownloadManager.TAG, "pauseDownloadGames error", e);
        }
        NotificationHelper.showTaskStatusNotification();
    }
}
