/*
 * Receives the reply to one sub-screen page request. An error posts LoadFailedRunnable to the
 * activity's handler. A matching success is stored as primaryResult and merged on a new LoadThread
 * running PackageMergeRunnable.
 */
package com.du.gamesearch.ui.application;

import com.du.gamesearch.data.AppListResponse;
import com.du.gamesearch.data.BaseResponse;
import com.du.gamesearch.tools.GameHallCallback;

class SubActivityLoadCallback implements GameHallCallback {

	final SubActivityLoadRunnable task;

	SubActivityLoadCallback(SubActivityLoadRunnable task) {
		this.task = task;
	}

	@Override
	public void onError(int type, int errorCode, int errorNum, String message) {
		task.activity.handler.post(new LoadFailedRunnable(SubActivityLoadCallback.this));
	}

	@Override
	public void onSuccess(BaseResponse response) {
		// Only a reply whose type equals requestId is accepted. SubActivityLoadRunnable sets
		// requestId for each request, so a reply to an earlier request is dropped.
		if(task.activity.requestId == response.getType()) {
			task.activity.primaryResult = (AppListResponse)response;
			LoadThread mergeThread = new LoadThread(SubActivityLoadCallback.this, new PackageMergeRunnable(SubActivityLoadCallback.this));
			mergeThread.start();
		}
	}
}
