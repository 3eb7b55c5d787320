/*
 * Reacts to the system package-added broadcast for SearchResultActivity. When the new package is
 * in the activity's resultCache, its item's installState is set to 0 and the item is posted to the
 * activity's handler as message 1001.
 */
package com.du.gamesearch.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.du.gamesearch.mode.GameItem;

class PackageAddedReceiver8 extends BroadcastReceiver {
		final SearchResultActivity activity;

		PackageAddedReceiver8(SearchResultActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
				String dataStr = intent.getDataString();
				// The data string has the form "package:name". For "package:com.example.game",
				// everything after the first colon gives "com.example.game". With no colon,
				// indexOf returns -1 and the whole string is kept.
				String packageName = dataStr != null ? dataStr
						.substring(dataStr.indexOf(":") + 1) : null;
				GameItem currentGi = (GameItem) activity.resultCache
						.get(packageName);
				if (currentGi != null) {
					currentGi.installState = 0;

					Message msg = new Message();
					msg.what = 1001;
					msg.obj = currentGi;
					activity.handler.sendMessage(msg);
				}
			}
		}
	}
