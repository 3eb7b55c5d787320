/*
 * Receives each package status update, and when its package name matches this callback's game,
 * stores the new PackageMode on that GameItem and posts message 1002 carrying the game to the
 * activity handler.
 */
package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.app.PackageListener;
import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.mode.PackageMode;

class StatusCallback implements PackageListener {
	private final GameItem game;
	final MoreGamesAdapter adapter;

	StatusCallback(MoreGamesAdapter moreGamesAdapter, GameItem game) {
		this.adapter = moreGamesAdapter;
		this.game = game;
	}

	@Override
	public void onPackage(final PackageMode packageMode) {
		if (packageMode.packageName != null && packageMode.packageName.equals(game.getPackageName())) {
			game.packageMode = packageMode;

			Message msg = new Message();
			msg.what = 1002;
			msg.obj = game; // 修改数据
			adapter.activity.handler.sendMessage(msg); // 发送消息

		}

	}

}
