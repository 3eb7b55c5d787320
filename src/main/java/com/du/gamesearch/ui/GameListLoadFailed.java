/*
 * Posted to the host's uiHandler after a failed list request; it sets the host's load state to
 * FAILED.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.ui.state.LoadState;

class GameListLoadFailed implements Runnable {
	final GameListCallback2 callback;

	GameListLoadFailed(GameListCallback2 gameListCallback) {
		callback = gameListCallback;
	}

	@Override
	public void run() {
		callback.fragment.setLoadState(LoadState.FAILED);
	}
}
