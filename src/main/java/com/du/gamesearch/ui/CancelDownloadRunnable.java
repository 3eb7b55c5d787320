/*
 * Cancels one download on whatever thread runs it, so the update list's click handler can pass the
 * cancel to a worker.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.download.DownloadConfiguration;

class CancelDownloadRunnable
    implements Runnable
{
    final UpdateItemClickListener listener;
    private final DownloadConfiguration.DownloadItemOutput downloadItem;

    CancelDownloadRunnable(UpdateItemClickListener listener, DownloadConfiguration.DownloadItemOutput downloadItem)
    {
        this.listener = listener;
        this.downloadItem = downloadItem;
    }

    @Override
    public void run()
    {
        // A null item still calls cancelDownload, with id -1; what DownloadManager does with -1 is
        // decided there.
        DownloadManager.cancelDownload(this.downloadItem != null ? this.downloadItem.getDownloadId() : -1L);
    }
}
