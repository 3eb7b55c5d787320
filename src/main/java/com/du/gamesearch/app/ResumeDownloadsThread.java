/*
 * Resumes a batch of downloads by matching each requested id against one snapshot of all
 * downloads. Each match gets a disk-space check. Items that pass are resumed and saved with status
 * 4 and no reason, while failures are reported to the listener. The task-status notification is
 * refreshed once at the end, even when nothing matched.
 */
package com.du.gamesearch.app;

import android.util.Log;

import com.du.gamesearch.broadcast.NotificationHelper;
import com.du.gamesearch.download.DownloadConfiguration.DownloadItemOutput;
import com.du.gamesearch.download.DownloadUtil;
import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.PackageMode;

import java.util.List;

class ResumeDownloadsThread extends Thread {
    private final long[] downloadIds;
    private final DownloadListener callback;

    ResumeDownloadsThread(long[] downloadIds, DownloadListener callback) {
        this.downloadIds = downloadIds;
        this.callback = callback;
    }

    @Override
    public void run() {
        GameTingApplication context = GameTingApplication.getInstance();
        List<DownloadItemOutput> downloadList = DownloadUtil.getAllDownloads(context);
        // A null list or a null id array skips the loops but still refreshes the notification.
        if (downloadList != null && downloadIds != null) {
            // Ids drive the outer loop, so items resume in the order the ids were given. An id
            // with no matching item is skipped silently, and a repeated id is processed again.
            for (long temp : downloadIds) {
                for (DownloadItemOutput downloadItem : downloadList) {
                    if (downloadItem == null || temp != downloadItem.getDownloadId()) {
                        continue;
                    }
                    try {
                        int code = DownloadManager.verifyDiskSpaceByURL(downloadItem.getTotalBytes());
                        // -1 means no error
                        if (code != -1) {
                            if (callback != null) {
                                callback.onResumeDownloadResult(downloadItem.getUrl(), false, code);
                            }
                            // Moves on to the next item, so one failed check does not stop the
                            // rest of the batch.
                            continue;
                        }
                        // Only an item that passed its disk-space check is resumed.
                        DownloadUtil.resumeDownload(context, temp);
                        PackageMode info = DownloadManager.toPackageMode(downloadItem);
                        if (info != null) {
                            info.status = 4;
                            info.reason = null;
                            DownloadManager.saveMode(info);
                        }
                    } catch (Exception e) {
                        // Exceptions are caught per item, so one failure is logged and the loop
                        // goes on with the next.
                        Log.e(DownloadManager.TAG, "pauseDownloadGames error", e);
                    }
                }
            }
        }
        NotificationHelper.showTaskStatusNotification();
    }
}
