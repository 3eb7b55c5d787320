/*
 * Handles a next-page request: an error posts PageFailedRunnable to the UI handler. Success stores
 * the response in owner.pageResult, then starts a PageProcessThread that runs PageProcessor.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.data.BaseResponse;
import com.du.gamesearch.data.SearchResponse;
import com.du.gamesearch.tools.GameHallCallback;

class PageRequestCallback implements GameHallCallback {

	final PageRequestRunnable request;

	PageRequestCallback(PageRequestRunnable request) {
		this.request = request;
	}

	@Override
	public void onError(int serviceId, int errCode, int errSubCode,
			String errDesc) {
		request.owner. uiHandler.post(new PageFailedRunnable(
				PageRequestCallback.this));
	}

	@Override
	public void onSuccess(BaseResponse result) {
		request.owner.pageResult = (SearchResponse) result;
		new PageProcessThread(PageRequestCallback.this, new PageProcessor(
				PageRequestCallback.this)).start();
	}

}
