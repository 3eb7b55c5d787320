/*
 * Clears needComment on a listed game when the comment broadcast names its package in the pkgname
 * extra, then posts message 1002 with that game to the activity's handler.
 */
package com.du.gamesearch.ui.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.du.gamesearch.broadcast.BroadcastActions;
import com.du.gamesearch.mode.GameItem;

/**
 * 评论广播
 * */
class PackageChangeReceiver extends BroadcastReceiver {
	final ApplicationCategorySubActivity activity;

	PackageChangeReceiver(ApplicationCategorySubActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(BroadcastActions.CommentBroadcast)) {
			// pendingName decides which result must exist before acting: primaryResult when
			// pendingName is null, secondaryResult otherwise. Both branches then look the package
			// up in the same resultMap.
			if (activity.pendingName == null) {
				if (activity.primaryResult != null) {
					String packageName = intent.getStringExtra("pkgname");
					// A package that is not in resultMap is ignored, and no message is sent.
					GameItem item = (GameItem) activity.resultMap.get(packageName);
					if (item != null) {
						item.needComment = false;
						Message msg = new Message();
						msg
								.what = 1002;
						msg.obj = item;
						activity.handler.sendMessage(msg);
					}
				}
			} else {
				if (activity.secondaryResult != null) {
					String packageName = intent.getStringExtra("pkgname");
					GameItem item = (GameItem) activity.resultMap.get(packageName);
					if (item != null) {
						item.needComment = false;
						Message msg = new Message();
						msg
								.what = 1002;
						msg.obj = item;
						activity.handler.sendMessage(msg);
					}
				}
			}
		}
	}

}
