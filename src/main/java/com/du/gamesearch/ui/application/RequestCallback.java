/*
 * Result callback for RequestTask: an error posts ReportFailureTask to the fragment's handler.
 * Success replaces pagedResult with the response, then processes it on a new ResultProcessThread
 * running ProcessResultTask.
 */
package com.du.gamesearch.ui.application;

import com.du.gamesearch.data.AppListResponse;
import com.du.gamesearch.data.BaseResponse;
import com.du.gamesearch.tools.GameHallCallback;

class RequestCallback implements GameHallCallback {
	final RequestTask task;

	RequestCallback(RequestTask requestTask) {
		task = requestTask;
	}

	@Override
	public void onError(int type, int code, int extra, String message) {
		task.fragment.handler.post(new ReportFailureTask(this));
	}

	@Override
	public void onSuccess(BaseResponse response) {
		task.fragment.pagedResult = (AppListResponse) response;
		new ResultProcessThread(this, new ProcessResultTask(this)).start();
	}
}
