/*
 * Calls GameActivity.refreshFragments for every broadcast it receives; neither the context nor the
 * intent is read.
 */
package com.du.gamesearch.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 游戏活动刷新广播接收器
 */
class GameActivityRefreshReceiver extends BroadcastReceiver {

	GameActivityRefreshReceiver(GameActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		activity.refreshFragments();
	}
	
	private final GameActivity activity;
}
