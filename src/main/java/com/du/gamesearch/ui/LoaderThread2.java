/*
 * Runs the given task on a separate thread and keeps a reference to the callback that created it.
 */
package com.du.gamesearch.ui;

class LoaderThread2 extends Thread {
    final LoadCallback callback;

    LoaderThread2(LoadCallback loadcallback, Runnable runnable) {
        super(runnable);
        callback = loadcallback;
    }
}
