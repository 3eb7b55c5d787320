/*
 * Receives the rank page result: an error posts RankLoadFailed to the host's uiHandler, while
 * success stores the response as pageResult and starts a RankLoadThread that runs RankDataLoader.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.data.BaseResponse;
import com.du.gamesearch.data.SearchResponse;
import com.du.gamesearch.tools.GameHallCallback;

class RankRequestCallback implements GameHallCallback {
	final RankRequestTask task;

	RankRequestCallback(RankRequestTask rankRequestTask) {
		task = rankRequestTask;
	}

	@Override
	public void onError(int cmdid, int err, int netCode, String errMsg) {
		task.host.uiHandler.post(new RankLoadFailed(this));
	}
	@Override
	public void onSuccess(BaseResponse response) {
		task.host.pageResult = (SearchResponse) response;
		new RankLoadThread(this, new RankDataLoader(this)).start();
	}
}
