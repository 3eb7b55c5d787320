/*
 * Moves one download into the merge step. It looks the download up by id, converts it to a
 * PackageMode with status 128 and saves it. If the package has no record yet, it records the
 * package in DataStore and DownloadManager.pendingPackages. It then starts
 * DiffManager.calculateDiff on a DiffInfo built from the PackageMode. When the lookup returns
 * null, the thread does nothing.
 */
package com.du.gamesearch.app;

import android.util.Log;

import com.du.gamesearch.data.DataStore;
import com.du.gamesearch.diff.DiffManager;
import com.du.gamesearch.download.DownloadConfiguration.DownloadItemOutput;
import com.du.gamesearch.download.DownloadUtil;
import com.du.gamesearch.mode.DiffInfo;
import com.du.gamesearch.mode.DownloadRecord;
import com.du.gamesearch.mode.PackageMode;

class MergeRequestThread extends Thread {
    private final long downloadId;

    MergeRequestThread(long downloadId) {
        this.downloadId = downloadId;
    }

    @Override
    public void run() {
        GameTingApplication context = GameTingApplication.getInstance();
        DownloadItemOutput downloadItem = DownloadUtil.getDownloadInfo(
                context, downloadId);
        if (downloadItem != null) {
            if (DownloadManager.DEBUG) {
                Log.d(DownloadManager.TAG, "sendMergeRequest " + downloadItem);
            }
            PackageMode packageMode = DownloadManager.toPackageMode(downloadItem);
            // Status is set before saving, so the stored mode already carries 128 when the diff
            // starts.
            packageMode.status = 128;
            DownloadManager.saveMode(packageMode);
            DownloadRecord record = DataStore.getInstance()
                    .findRecord(packageMode.packageName);
            // A package that already has a record keeps it unchanged and is not added to
            // pendingPackages again, which keeps duplicates out of both.
            if (record == null) {
                DownloadRecord recode = new DownloadRecord(packageMode.downloadUrl, packageMode.label,
                        packageMode.fileName, packageMode.diffUpdate, packageMode.sourceType,
                        packageMode.packageName, packageMode.newVersionName,
                        0, -1,
                        128);
                DataStore.getInstance().saveRecord(recode);
                DownloadManager.pendingPackages.add(packageMode);
            }
            // The diff runs whether or not a record was just created.
            DiffManager diffManager = DiffManager.getInstance();
            DiffInfo diffInfo = new DiffInfo(packageMode);
            diffManager.calculateDiff(GameTingApplication.getInstance(), diffInfo);
        }
    }
}
