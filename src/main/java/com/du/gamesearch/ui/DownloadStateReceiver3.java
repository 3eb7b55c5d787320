/*
 * Reacts to the comment broadcast for SearchResultActivity. It finds the game named by the
 * "pkgname" extra in the activity's resultCache, updates that item and posts it to the activity's
 * handler as message 1001 so the list can redraw it.
 */
package com.du.gamesearch.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.du.gamesearch.broadcast.BroadcastActions;
import com.du.gamesearch.mode.GameItem;

class DownloadStateReceiver3 extends BroadcastReceiver {
		final SearchResultActivity activity;

		DownloadStateReceiver3(SearchResultActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					BroadcastActions.CommentBroadcast)) {
				// Until the activity has a result list, the broadcast is dropped, even when
				// resultCache already holds the package.
				if (activity.items == null)
					return;
				String PackageNameString = intent.getStringExtra("pkgname");
				GameItem currentGi = (GameItem) activity.resultCache
						.get(PackageNameString);
				// Packages missing from resultCache are ignored. A match has needComment cleared
				// and is posted as 1001.
				if (currentGi != null) {
					currentGi.needComment = false;

					Message msg = new Message();
					msg.what = 1001;
					msg.obj = currentGi;
					activity.handler.sendMessage(msg);
				}
			}
		}
	}
