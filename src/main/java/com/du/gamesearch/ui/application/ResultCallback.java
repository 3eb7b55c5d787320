/*
 * Receives the first-page response. Errors post FailedTask to the owner's uiHandler; success
 * stores the response on the owner and starts LoadThread3 to run ResolvePackagesTask.
 */
package com.du.gamesearch.ui.application;

import com.du.gamesearch.data.AppListResponse;
import com.du.gamesearch.data.BaseResponse;
import com.du.gamesearch.tools.GameHallCallback;

class ResultCallback implements GameHallCallback{
	final ApplicationBest owner;
	ResultCallback(ApplicationBest owner){
		this.owner = owner;
	}
	@Override
	public void onError(int resultCode, int subCode, int httpCode,
			String message) {
		owner.uiHandler.post(new FailedTask(this));
	}

	@Override
	public void onSuccess(BaseResponse result) {
		// Stored before the thread starts, since ResolvePackagesTask reads it from the owner.
		owner.recommendResult = (AppListResponse) result;
		new LoadThread3(this,new ResolvePackagesTask(this)).start();
	}

}
