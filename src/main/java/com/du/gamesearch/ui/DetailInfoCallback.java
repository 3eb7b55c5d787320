/*
 * Receives the game-detail request result. An error switches the loading view either to a failed
 * state with retry or, for two specific error types, to not-found. A success stores the detail
 * response and starts a background package-loading thread.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.R;
import com.du.gamesearch.data.BaseResponse;
import com.du.gamesearch.data.GameDetailResponse;
import com.du.gamesearch.tools.GameHallCallback;
import com.du.gamesearch.ui.state.LoadState;

class DetailInfoCallback implements GameHallCallback {

	final GameDetailsActivity activity;
	
	DetailInfoCallback(GameDetailsActivity active) {
		activity = active;
	}
	
	@Override
	public void onError(int what, int errCode,
			int type, String errorMsg) {
		// Request game info error
		if (1023 != type &&
				1028 != type) {
			// Every type except 1023 and 1028 gets this path, and retry re-enters through a
			// listener that wraps this callback.
			activity.loadingStateController.showState(LoadState.FAILED);
			activity.loadingStateController.setRetryListener(new RetryClickListener(this));
		} else {
			// Types 1023 and 1028 show a toast and the not-found state, with no retry offered.
			ToastUtils.showToast(activity, activity.getString(R.string.tip_no_information));
			activity.loadingStateController.showState(LoadState.NOT_FOUND);
		}
	}

	@Override
	public void onSuccess(BaseResponse response) {
		// The cast needs a GameDetailResponse, and storing it before start() makes it visible to
		// the new thread.
		activity.detailInfo = (GameDetailResponse)response;

		(new LoaderThread(this, new PackageLoadRunnable(this))).start();
	}
}
