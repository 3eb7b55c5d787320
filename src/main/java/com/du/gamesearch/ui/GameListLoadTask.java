/*
 * Requests the fragment's current rank page with its page size, recording the returned request id
 * in fragment.requestId.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.tools.GameHallRequester;

class GameListLoadTask implements Runnable {
	
	final GameNewFragement fragment;

	GameListLoadTask(GameNewFragement fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		
		fragment.requestId = GameHallRequester.getInstance().requestRankPage(new GameListCallback(this), fragment.page, fragment.pageSize);
	}
}
