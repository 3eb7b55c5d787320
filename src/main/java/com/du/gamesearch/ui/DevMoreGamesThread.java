/*
 * Thread that runs a given task and keeps the more-games activity it belongs to.
 */
package com.du.gamesearch.ui;

class DevMoreGamesThread extends Thread {
    final DevMoreGamesActivity activity;
    DevMoreGamesThread( DevMoreGamesActivity activity, Runnable run) {
        super(run);
        this.activity = activity;
    }
}
