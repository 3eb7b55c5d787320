package com.du.gamesearch.ui;

/**
 * Thread owned by the detail callback that runs the given task.
 */
class LoaderThread extends Thread {
    final DetailInfoCallback owner;

    LoaderThread(DetailInfoCallback owner, Runnable target) {
        // Passing the task to Thread makes run() execute it.
        super(target);
        this.owner = owner;
    }

}
