/*
 * Receives the rank-page response for GameListLoadTask: an error posts GameListFailedTask to the
 * fragment's handler, while success stores the response in fragment.gameListResult and processes
 * it on a new GameListThread.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.data.BaseResponse;
import com.du.gamesearch.data.GameListResponse;
import com.du.gamesearch.tools.GameHallCallback;

class GameListCallback implements GameHallCallback {
	
	final GameListLoadTask outer;

	GameListCallback(GameListLoadTask outer) {
		this.outer = outer;
	}

	@Override
	public void onError(int requestId, int action, int errorCode, String message) {
		
		outer.fragment.handler.post(new GameListFailedTask(this));
	}

	@Override
	public void onSuccess(BaseResponse response) {
		
		outer.fragment.gameListResult = (GameListResponse) response;
		
		new GameListThread(this, new GameListProcessTask(this)).start();
	}
}
