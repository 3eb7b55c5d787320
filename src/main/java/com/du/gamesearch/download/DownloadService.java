/*
 * Each start scans every stored download and resumes the rows still marked pending or running that
 * have no live worker in DownloadHelper. This brings back transfers cut off when the process
 * ended. Binding is refused by returning null.
 */
package com.du.gamesearch.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.du.gamesearch.download.DownloadConfiguration.DownloadItemOutput;
import com.du.gamesearch.download.DownloadConfiguration.DownloadItemOutput.DownloadStatus;

/**
 * Picks up the downloads that were waiting or running when the process last ended.
 */
public class DownloadService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        for (DownloadItemOutput item : DownloadUtil.getAllDownloads(this)) {
            if ((item.status == DownloadStatus.STATUS_PENDING || item.status == DownloadStatus.STATUS_RUNNING)
                    && !DownloadHelper.isRunning(item.downloadId)) {
                DownloadUtil.resumeDownload(this, item.downloadId);
            }
        }
        // Not sticky, so if the process is killed the system does not recreate the service; only
        // the next explicit start runs the scan again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
