/*
 * Thread that runs the supplied Runnable while keeping the MoreClassGameActivity passed at
 * construction.
 */
package com.du.gamesearch.ui;

class BackgroundThread extends Thread {
    final MoreClassGameActivity activity;

    BackgroundThread(MoreClassGameActivity moreClassGameActivity, Runnable runnable) {
        super(runnable);
        this.activity = moreClassGameActivity;
    }

}
