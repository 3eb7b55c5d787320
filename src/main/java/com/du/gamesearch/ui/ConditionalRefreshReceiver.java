/*
 * Refreshes the search result item states on a broadcast, but only when AppDataManager reports at
 * least one updatable app.
 */
package com.du.gamesearch.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.du.gamesearch.app.AppDataManager;

class ConditionalRefreshReceiver extends BroadcastReceiver {
		final SearchResultActivity activity;

		ConditionalRefreshReceiver(SearchResultActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// A null or empty updatable list skips updateItemStates; the list is fetched a second
			// time for the size check.
			if ((AppDataManager.getInstance(activity.getApplicationContext()).getUpdatableApps(true) != null)
					&& (AppDataManager.getInstance(activity.getApplicationContext()).getUpdatableApps(true).size() > 0))
				activity.updateItemStates();
		}
	}
