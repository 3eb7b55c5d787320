/*
 * Thread that runs the given Runnable while keeping a reference to the DevMoreGamesActivity it was
 * created for.
 */
package com.du.gamesearch.ui;

/**
 * Activity工作线程
 */
class ActivityWorkerThread extends Thread {
    final DevMoreGamesActivity activity;

    ActivityWorkerThread(DevMoreGamesActivity activity, Runnable r) {
        super(r);
        this.activity = activity;
    }
}
