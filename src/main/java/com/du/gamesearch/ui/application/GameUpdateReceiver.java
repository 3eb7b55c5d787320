/*
 * Handles the comment broadcast for the best-apps screen. It finds the game under the pkgname
 * extra in the activity's extraInfo map, clears its needComment flag, and sends message 1001 with
 * that game to uiHandler. Any other action is ignored.
 */
package com.du.gamesearch.ui.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.du.gamesearch.broadcast.BroadcastActions;
import com.du.gamesearch.mode.GameItem;

class GameUpdateReceiver extends BroadcastReceiver {

	final ApplicationBest activity;

	GameUpdateReceiver(ApplicationBest activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(action.equals(BroadcastActions.CommentBroadcast)) {
			// Nothing can be updated until recommendResult has loaded. An unknown package also
			// stops here, at the null check below.
			if(activity.recommendResult == null) return;
			String name = intent.getStringExtra("pkgname");
			GameItem game = (GameItem)activity.extraInfo.get(name);
			if(game == null) return;
			game.needComment = false;
			Message msg = new Message();
			msg.what = 1001;
			msg.obj = game;
			activity.uiHandler.sendMessage(msg);
		}
	}
}
