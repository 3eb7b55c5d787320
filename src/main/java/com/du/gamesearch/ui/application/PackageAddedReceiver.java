/*
 * Resets installState to 0 for a listed game named in a package-added broadcast, then posts that
 * game as message 1002 to the activity's handler.
 */
package com.du.gamesearch.ui.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.du.gamesearch.mode.GameItem;

/**
 * 应用安装广播
 * */
class PackageAddedReceiver extends BroadcastReceiver {
	final ApplicationCategorySubActivity activity;

	PackageAddedReceiver(ApplicationCategorySubActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
			String packageName = intent.getDataString();
			if (packageName != null) {
				int start = packageName.indexOf(":");

				// Keeps the text after the first colon, so package:com.example.game becomes
				// com.example.game; with no colon, start is -1 and the whole string is kept.
				packageName = packageName.substring(start + 1);
			}
			GameItem item = (GameItem) activity.resultMap.get(packageName);
			if (item != null) {
				item.installState = 0;

				Message msg = new Message();
				msg
						.what = 1002;
				msg.obj = item;
				activity.handler.sendMessage(msg);
			}
		}
	}
}
