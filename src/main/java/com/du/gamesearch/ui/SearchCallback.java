/*
 * Handles the search request's answer for SearchResultActivity. A response with games advances the
 * page, merges results into the cache and loads package info, or shows recommendations when the
 * result is not marked successful; no games shows recommendations with null. Load state changes go
 * through Runnables posted to owner.handler, and a positive total count is sent as message 301.
 * Each callback first checks that the activity behind the weak reference still exists and is not
 * finishing.
 */
package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.data.BaseResponse;
import com.du.gamesearch.mode.FeedbackResult;
import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.tools.GameHallCallback;

import java.lang.ref.WeakReference;
import java.util.List;

class SearchCallback implements GameHallCallback {
		final SearchResultActivity owner;
		WeakReference<SearchResultActivity> activityRef;

		public SearchCallback(SearchResultActivity owner, SearchResultActivity activity) {
			this.owner = owner;
			activityRef = new WeakReference<SearchResultActivity>(activity);
		}

		/**
		 * Returns false once the activity has been collected or is finishing, so late responses
		 * are dropped.
		 */
		private boolean isActivityAlive() {
			SearchResultActivity activity = activityRef.get();
			return (activity != null) && (!activity.isFinishing());
		}

		@Override
		public void onError(int fail, int what, int extra, String requestId) {
			if (isActivityAlive()) {
				activityRef.get().showFailed();
				// The failed view is shown at once, while the FAILED load state is set later
				// through the handler.
				owner.handler.post(new SetFailedStateRunnable(this));
			}
		}

		@Override
		public void onSuccess(BaseResponse response) {
			if (isActivityAlive()) {
				SearchResultActivity activity = activityRef.get();
				int errorCode = response.getErrorCode();
				// Any non-zero error code shows the failed view and skips the result handling
				// below.
				if (errorCode == 0) {
					FeedbackResult result = (FeedbackResult) response;
					// An empty game list takes the else branch: recommendations are shown with
					// null and the state becomes NONE.
					if ((result != null) && (result.getGames().size() != 0)) {
						if (result.isSuccess()) {
							// The page is advanced before the short-page check: a page of 15 games
							// bumps page and marks the list finished, while a page of exactly 20
							// leaves load-more open.
							owner.page += 1;
							// A page with fewer than 20 items marks load-more finished, even
							// though isSuccess is set.
							if (result.getGames().size() < 20)
								owner.handler
										.post(new NotifyFinishedRunnable(this));
							owner.resultCache
									.putAll(result
											.getGameMap());
							activity.loadPackageInfo(result
									.getGames());
						} else {
							activity.showRecommend((List<GameItem>) result
									.getGames());
						}
						owner.handler
								.post(new HideLoadingRunnable(this));
					} else {
						activity.showRecommend(null);
						owner.handler
								.post(new SetNoneStateRunnable(this));
					}

					// The total count is reported from both the games and no-games branches
					// whenever it is above zero.
					if (result.getTotalCount() > 0) {
						Message msg = new Message();
						msg.what = 301;
						msg.obj = Integer.valueOf(result.getTotalCount());
						owner.handler
								.sendMessage(msg);
					}
				} else {
					activity.showFailed();
				}
			}
		}
	}
