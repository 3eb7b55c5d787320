/*
 * Starts the merge step for a PackageMode already in hand. If the package has no record, it adds
 * one to DataStore and adds the mode to pendingPackages. It then saves the mode with status 128
 * and runs DiffManager.calculateDiff on a DiffInfo built from it. Unlike MergeRequestThread it
 * does no download lookup, and the record check comes before the status is set.
 */
package com.du.gamesearch.app;

import android.util.Log;

import com.du.gamesearch.data.DataStore;
import com.du.gamesearch.diff.DiffManager;
import com.du.gamesearch.mode.DiffInfo;
import com.du.gamesearch.mode.DownloadRecord;
import com.du.gamesearch.mode.PackageMode;

class SendMergeRequestThread extends Thread {
    private final PackageMode packageMode;

    SendMergeRequestThread(PackageMode packageMode) {
        this.packageMode = packageMode;
    }

    @Override
    public void run() {
        if (DownloadManager.DEBUG) {
            Log.d(DownloadManager.TAG, "sendMergeRequest " + packageMode);
        }
        DownloadRecord record = DataStore.getInstance().findRecord(packageMode.packageName);
        // An existing record leaves both the store and pendingPackages untouched, so repeated
        // requests for one package add it only once.
        if (record == null) {
            DownloadRecord recode = new DownloadRecord(packageMode.downloadUrl, packageMode.label,
                    packageMode.fileName, packageMode.diffUpdate, packageMode.sourceType,
                    packageMode.packageName, packageMode.newVersionName, 0,
                    -1, 128);
            DataStore.getInstance().saveRecord(recode);
            DownloadManager.pendingPackages.add(packageMode);
        }
        // The status is set on the object that was passed in, so the caller's PackageMode also
        // ends up with 128.
        packageMode.status = 128;
        DownloadManager.saveMode(packageMode);
        DiffManager diffManager = DiffManager.getInstance();
        DiffInfo diffInfo = new DiffInfo(packageMode);
        diffManager.calculateDiff(GameTingApplication.getInstance(), diffInfo);
    }
}
