/*
 * Receives the result of a game list request. On error it posts GameListLoadFailed to the host's
 * uiHandler; on success it stores the response as the host's pageResult and starts a
 * GameListLoadThread running GameListLoader.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.data.BaseResponse;
import com.du.gamesearch.data.SearchResponse;
import com.du.gamesearch.tools.GameHallCallback;

class GameListCallback2 implements GameHallCallback {
	final GameOrderFastRising fragment;

	GameListCallback2(GameOrderFastRising gameOrderFastRising) {
		fragment = gameOrderFastRising;
	}

	@Override
	public void onError(int cmdid, int err, int netCode,String errMsg) {
		fragment.uiHandler.post(new GameListLoadFailed(this));
	}
	@Override
	public void onSuccess(BaseResponse response) {
		fragment.pageResult = (SearchResponse) response;
		new GameListLoadThread(this, new GameListLoader(this)).start();
	}
}
