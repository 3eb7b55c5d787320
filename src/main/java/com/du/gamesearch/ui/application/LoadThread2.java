/*
 * Thread that runs the given task and keeps a reference to the DataLoadListener that created it.
 */
package com.du.gamesearch.ui.application;

class LoadThread2 extends Thread {
    final DataLoadListener callback;

    LoadThread2(DataLoadListener dataLoadListener, Runnable task) {
        super(task);
        this.callback = dataLoadListener;
    }
}
