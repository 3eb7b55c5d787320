/*
 * Receives progress callbacks from the download layer and stores each one as a PackageMode through
 * DownloadManager.saveMode. buildPackageMode decodes the appData string with
 * DownloadManager.parseMark to get the package name, version, source type, flag and label, and
 * joins them with the callback's id, url, paths and sizes.
 */
package com.du.gamesearch.app;

import com.du.gamesearch.download.DownloadHelper.DownloadProgressCallback;
import com.du.gamesearch.mode.PackageMark;
import com.du.gamesearch.mode.PackageMode;

class DownloadProgressListener implements DownloadProgressCallback {

    @Override
    public void onDownloading(long downloadId, String url, String destPath, String fileName,
            String appData, long currentSize, long totalSize) {
        DownloadManager.saveMode(buildPackageMode(downloadId, url, destPath, fileName, appData, currentSize, totalSize));
    }

    private PackageMode buildPackageMode(long downloadId, String url, String destPath,
            String destFileName, String appData, long downloadedSize, long totalSize) {
        PackageMark mark = DownloadManager.parseMark(appData);
        String packageName = mark.packageName;
        String versionCode = mark.version;
        // The mark's sourceType is passed in the constructor position that the local name
        // versionName labels.
        int versionName = mark.sourceType;
        boolean hasNotification = mark.flag;
        String displayName = mark.label;

        // Status is fixed at 8 for every progress update; the sizes passed here are assigned again
        // to the fields below.
        PackageMode packageMode = new PackageMode(packageName, url, displayName,
                versionCode, versionName, downloadId, destPath, destFileName,
                8, null,
                downloadedSize, totalSize, hasNotification);

        packageMode.downloadedSize = downloadedSize;
        packageMode.totalSize = totalSize;
        return packageMode;
    }

}
