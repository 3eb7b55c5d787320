package com.du.gamesearch.ui.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.du.gamesearch.broadcast.BroadcastActions;
import com.du.gamesearch.mode.GameItem;

/**
 * On the comment broadcast, the item matching the "pkgname" extra gets needComment cleared and is
 * posted to host.handler as message 1001. Nothing happens before pagedResult is set or for unknown
 * packages.
 */
class DownloadStateReceiver extends BroadcastReceiver {
	final ApplicationRisingFast host;
	DownloadStateReceiver(ApplicationRisingFast host) {
			this.host = host;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(BroadcastActions.CommentBroadcast)) {
			if(this.host.pagedResult != null){
				String pkgName = intent.getStringExtra("pkgname");
				GameItem item = (GameItem) this.host.resultMap.get(pkgName);
				if(item != null){
					item.needComment = false;
					Message msg = new Message();
					msg.what = 1001;
					msg.obj = item;
					host.handler.sendMessage(msg);
				}
			}
		}
	}
}
