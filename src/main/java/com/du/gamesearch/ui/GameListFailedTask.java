/*
 * Marks the fragment's list view as failed after a rank-page request error.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.view.LoadState;

class GameListFailedTask implements Runnable {
	
	final GameListCallback outer;

	GameListFailedTask(GameListCallback outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		
		outer.outer.fragment.listView.setStatus(LoadState.failed);
	}
}
