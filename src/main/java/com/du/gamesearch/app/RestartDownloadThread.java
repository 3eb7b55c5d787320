/*
 * Restarts one download through DownloadManager.restartDownloadGames and reports the outcome to
 * the listener when one was given.
 */
package com.du.gamesearch.app;

import com.du.gamesearch.download.DownloadUtil;
import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.DownloadTask;

import java.io.File;

class RestartDownloadThread extends Thread {
    private final long downloadId;
    private final DownloadTask task;
    private final DownloadListener callback;

    RestartDownloadThread(long downloadId, DownloadTask task, DownloadListener callback) {
        this.downloadId = downloadId;
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void run() {
        int status = DownloadManager.restartDownloadGames(downloadId, task);
        // With a null callback the restart still happens; only the report is skipped.
        if (callback == null) {
            return;
        }
        // -1 means the restart succeeded
        if (status == -1) {
            // On success the reported path is rebuilt from the task's url, the download directory
            // and the task's package name by composeDestination, not taken from the restart call.
            File targetFile = DownloadUtil.composeDestination(GameTingApplication.getInstance(),
                    task.getDownloadUrl(), DownloadManager.downloadDir, DownloadManager.getPackageName(task));
            callback.onRestartDownloadResult(task.getDownloadUrl(), targetFile.getAbsolutePath(), true,
                    null);
        } else {
            // Any other status is passed on as the failure code, with a null path.
            callback.onRestartDownloadResult(task.getDownloadUrl(), null, false, status);
        }
    }
}
