/*
 * Runnable that, when run, sets the activity reached through owner.task to the failed load state.
 */
package com.du.gamesearch.ui.application;

import com.du.gamesearch.ui.state.LoadState;

class LoadFailedTask implements Runnable {
	final CategoryCallback owner;

	LoadFailedTask(CategoryCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.task.activity.updateViewState(LoadState.FAILED);
	}
}
