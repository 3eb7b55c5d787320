/*
 * Receives a package-list response: an error posts PackageListFailedTask to the fragment's
 * handler, and success starts a PackageListThread running PackageListTask on the response.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.data.BaseResponse;
import com.du.gamesearch.data.GameListResponse;
import com.du.gamesearch.tools.GameHallCallback;

class PackageListCallback implements GameHallCallback {
	
	final GameNewFragement fragment;
	
	PackageListCallback(GameNewFragement fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onError(int requestId, int action, int errorCode, String message) {
		
		fragment.handler.post(new PackageListFailedTask(this));
	}

	@Override
	public void onSuccess(BaseResponse response) {
		
		// The cast assumes the response is a GameListResponse.
		final GameListResponse result = (GameListResponse) response;
		
		new PackageListThread(this, new PackageListTask(this, result)).start();
	}
}
