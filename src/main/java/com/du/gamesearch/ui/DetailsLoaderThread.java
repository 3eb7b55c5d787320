/*
 * Thread running a supplied Runnable while holding the TaskResultListener passed in.
 */
package com.du.gamesearch.ui;

class DetailsLoaderThread extends Thread {
    final TaskResultListener listener;

    DetailsLoaderThread(TaskResultListener taskResultListener, Runnable runnable) {
        super(runnable);
        this.listener = taskResultListener;
    }

}
