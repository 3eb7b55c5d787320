/*
 * Load callback: an error posts ShowFailedStateTask to the fragment's handler. Success stores the
 * response in pagedResult, which must be an AppListResponse for the cast, then starts a
 * ListLoadThread running PrepareItemsTask.
 */
package com.du.gamesearch.ui.application;

import com.du.gamesearch.data.AppListResponse;
import com.du.gamesearch.data.BaseResponse;
import com.du.gamesearch.tools.GameHallCallback;

class ListLoadCallback implements GameHallCallback {
	final ApplicationRisingFast fragment;

	ListLoadCallback(ApplicationRisingFast fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onError(int type, int code, int extra, String message) {
		fragment.handler.post(new ShowFailedStateTask(this));
	}

	@Override
	public void onSuccess(BaseResponse response) {

		fragment.pagedResult = (AppListResponse) response;
		new ListLoadThread(this, new PrepareItemsTask(this)).start();

	}
}
