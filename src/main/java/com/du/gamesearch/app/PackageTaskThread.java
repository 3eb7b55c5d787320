/*
 * Runs DownloadManager.handlePackageTask for one package name away from the calling thread.
 */
package com.du.gamesearch.app;

class PackageTaskThread extends Thread {
    private final String packageName;

    PackageTaskThread(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public void run() {
        DownloadManager.handlePackageTask(packageName);
    }
}
