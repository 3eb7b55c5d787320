/*
 * The worker thread starts timing when run begins and checks every 400 ms for the package's data
 * directory. Once the directory is gone it calls notifyPackageRemoved on the fragment and stops.
 * If 40 seconds pass or any throwable occurs, it stops without notifying.
 */
package com.du.gamesearch.ui;

import java.io.File;

// Polls until the package's data directory is gone (or the timeout passes), then notifies the fragment.
class PackageDirWatcher extends Thread {
    final InstalledAppListFragment fragment;
    private final String packageName;
    /**
     * 40000 ms with 400 ms sleeps allows about 100 checks.
     */
    private int timeoutMillis = 40000;
    private long startTime = -1;

    PackageDirWatcher(InstalledAppListFragment instappfrgm, String pkg) {
        super();
        fragment = instappfrgm;
        packageName = pkg;
    }

    @Override
    public void run() {
        // Timing starts when the thread runs, not when it is built.
        startTime = System.currentTimeMillis();
        File detectFile = new File("/data/data/" + packageName);
        while (true) {
            long currentTime = System.currentTimeMillis();
            long escapedSecond = (currentTime - startTime) / 1000;
            if (currentTime - startTime >= timeoutMillis) {
                break;
            }

            try {
                if (detectFile.exists()) {
                    sleep(400);
                } else {
                    // Called from this worker thread, not the main thread.
                    fragment.notifyPackageRemoved(packageName, true);
                    break;
                }

            } catch (Throwable t) {
                // An interrupted sleep or any other error ends the watch with no notification.
                break;
            }
        }
    }

}
