/*
 * A Runnable that builds an UpdateChecker for GameActivity and starts an update check, passing
 * true to both calls.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.tools.UpdateChecker;

/**
 * 游戏更新
 */
class GameUpdateRunnable implements Runnable {

	GameUpdateRunnable(GameActivity gameActivity) {
		super();
		this.activity = gameActivity;
	}

	@Override
	public void run() {
		UpdateChecker updater = new UpdateChecker(activity, true);
		updater.checkUpdate(true);
	}
	private final GameActivity activity;
}
