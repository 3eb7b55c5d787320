/*
 * Receives the reply to a load-more page request made by RequestTask2.
 */
package com.du.gamesearch.ui.application;

import com.du.gamesearch.data.AppListResponse;
import com.du.gamesearch.data.BaseResponse;
import com.du.gamesearch.tools.GameHallCallback;

class RequestCallback2 implements GameHallCallback{
	final RequestTask2 requestTask;
	RequestCallback2(RequestTask2 requestTask){
		this.requestTask = requestTask;
	}
	@Override
	public void onError(int resultCode, int subCode, int httpCode,
			String message) {
		// Errors go to the owner's uiHandler as a RequestFailedTask.
		requestTask.owner.uiHandler.post(new RequestFailedTask(this));
		
	}

	@Override
	public void onSuccess(BaseResponse result) {
		// The response is stored on the owner before the thread starts, because ResolveTask reads
		// it from there off the calling thread.
		requestTask.owner.recommendResult = (AppListResponse) result;
		new RequestThread(this,new ResolveTask(this)).start();
	}
}
