/*
 * Requests the rank page for the host's current page and pageSize, with the fixed argument 2, and
 * hands the result to a new RankRequestCallback.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.tools.GameHallRequester;

class RankRequestTask implements Runnable {
	final GameOrderFastRising host;

	RankRequestTask(GameOrderFastRising gameOrderFastRising) {
		host = gameOrderFastRising;
	}

	@Override
	public void run() {
		GameHallRequester requester = GameHallRequester.getInstance();
		requester.requestPage(host.page,
				host.pageSize, 2, new RankRequestCallback(this));
	}
}
