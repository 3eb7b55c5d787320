/*
 * Receives the reply to one tag's white-list request and hands either outcome to a new thread,
 * RequestErrorThread or RequestSuccessThread, which gets this callback and so its manager and tag.
 */
package com.du.gamesearch.work;

import com.du.gamesearch.data.BaseResponse;
import com.du.gamesearch.tools.GameHallCallback;

class TagRequestCallback implements GameHallCallback {
	final FutureTaskManager manager;
	
	String tag;
	
	public TagRequestCallback(FutureTaskManager mgr, String str) {
		manager = mgr;
		tag = str;
	}

	@Override
	public void onError(int requestTag, int errorCode, int httpCode, String reason) {
		new RequestErrorThread(this).start();
	}

	@Override
	public void onSuccess(final BaseResponse resp) {
		new RequestSuccessThread(this, resp).start();
	}
	
	
}
