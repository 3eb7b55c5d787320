/*
 * Runs FutureTaskManager's pending tasks; the stored SplashTask owner is not read.
 */
package com.du.gamesearch.work;

class SplashInitRunnable implements Runnable {

    final SplashTask owner;

    SplashInitRunnable(SplashTask owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        FutureTaskManager.getInstance().processPendingTasks();

    }
}
