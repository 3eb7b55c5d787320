package com.du.gamesearch.ui;

/**
 * Thread owned by the game details activity that runs the given task.
 */
class GameDetailsThread extends Thread {

    final GameDetailsActivity activity;

    GameDetailsThread(GameDetailsActivity activity, Runnable target) {
        // Passing the task to Thread makes run() execute it.
        super(target);
        this.activity = activity;
    }

}
