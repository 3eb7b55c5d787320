/*
 * Receives the reply to a replayed request. Errors are only logged. A success is handed to a new
 * ResponseProcessThread, which reads manager and the task ids in tasks.
 */
package com.du.gamesearch.work;

import android.util.Log;

import com.du.gamesearch.data.BaseResponse;
import com.du.gamesearch.tools.GameHallCallback;

import java.util.List;

class FutureTaskCallback implements GameHallCallback {
	
	final FutureTaskManager manager;
	List<Long> tasks;
	
	public FutureTaskCallback(FutureTaskManager mgr, List<Long> taskList) {
		manager = mgr;
		tasks = taskList;
	}

	@Override
	public void onError(int requestTag, int errorCode, int httpCode,
			String reason) {
		Log.e("FutureTaskManager", "onRequestError for tag:" + requestTag + " error message:" + reason);
	}

	@Override
	public void onSuccess(final BaseResponse res) {
		new ResponseProcessThread(this, res).start();
	}
	

}
