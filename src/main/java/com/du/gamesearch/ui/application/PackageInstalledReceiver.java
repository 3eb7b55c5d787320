/*
 * On a package-added broadcast, finds the game for the new package in the activity's extraInfo
 * map. It then sets that game's installState to 0 and sends message 1001 with it to uiHandler.
 * Other actions and unknown packages are ignored.
 */
package com.du.gamesearch.ui.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.du.gamesearch.mode.GameItem;

class PackageInstalledReceiver extends BroadcastReceiver {

	final ApplicationBest activity;

	PackageInstalledReceiver(ApplicationBest activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(action.equals(Intent.ACTION_PACKAGE_ADDED)) {
			String name = intent.getDataString();
			if(name != null) {
				// The data string looks like package:com.example.app, and the text after the first
				// colon is kept. With no colon indexOf gives -1, ++st makes it 0, and the whole
				// string is kept.
				int st = name.indexOf(":");
				name = name.substring(++st);
			}
			GameItem game = (GameItem)activity.extraInfo.get(name);
			if(game == null) return;
			game.installState = 0;
			Message msg = new Message();
			msg.what = 1001;
			msg.obj = game;
			activity.uiHandler.sendMessage(msg);
		}
	}
}
