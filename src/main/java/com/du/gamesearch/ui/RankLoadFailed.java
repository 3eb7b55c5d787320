/*
 * Posted to the host's uiHandler when a rank request fails; it sets the list view's status to
 * failed.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.view.LoadState;

class RankLoadFailed implements Runnable {
	final RankRequestCallback callback;

	RankLoadFailed(RankRequestCallback rankRequestCallback) {
		callback = rankRequestCallback;
	}

	@Override
	public void run() {
		callback.task.host.listView.setStatus(LoadState.failed);
	}
}
