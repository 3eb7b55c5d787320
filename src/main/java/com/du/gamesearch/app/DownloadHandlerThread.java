/*
 * Carries one download task, its listener, an attempt count and an auto-update flag into a
 * HandlerThread, then passes all four to DownloadManager.handleDownloadTask on that thread.
 */
package com.du.gamesearch.app;

import android.os.HandlerThread;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.DownloadTask;

class DownloadHandlerThread extends HandlerThread {
    private final DownloadTask task;
    private final DownloadListener callback;
    private final int attempts;
    private final boolean isAutoUpdate;

    DownloadHandlerThread(String threadName, DownloadTask task, DownloadListener callback,
            int attempts, boolean isAutoUpdate) {
        super(threadName);
        this.task = task;
        this.callback = callback;
        this.attempts = attempts;
        this.isAutoUpdate = isAutoUpdate;
    }

    /**
     * Replaces HandlerThread's own run without calling it, so no message loop is started; the
     * thread ends as soon as handleDownloadTask returns.
     */
    @Override
    public void run() {
        DownloadManager.handleDownloadTask(task, callback, attempts, isAutoUpdate);
    }
}
