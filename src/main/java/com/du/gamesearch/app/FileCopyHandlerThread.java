/*
 * Runs AppInstallTools.prepareInstall for one package on its own thread, then passes the
 * destination path to DownloadManager.onPackageCopied.
 */
package com.du.gamesearch.app;

import android.os.HandlerThread;

import com.du.gamesearch.tools.AppInstallTools;

class FileCopyHandlerThread extends HandlerThread {
    private final String packageNameCopied;
    private final String destinationPath;

    FileCopyHandlerThread(String threadName, String packageNameCopied, String destinationPath) {
        super(threadName);
        this.packageNameCopied = packageNameCopied;
        this.destinationPath = destinationPath;
    }

    @Override
    public void run() {
        // Both calls run in order on this thread, so onPackageCopied starts only after
        // prepareInstall has returned.
        AppInstallTools.prepareInstall(GameTingApplication.getInstance(), packageNameCopied);
        DownloadManager.onPackageCopied(destinationPath);
    }
}
