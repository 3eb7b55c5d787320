/*
 * A broadcast receiver that asks GameActivity to refresh its fragments for any intent it receives,
 * without reading the intent.
 */
package com.du.gamesearch.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 游戏广播接收器
 */
class GameActivityReceiver extends BroadcastReceiver {
	GameActivityReceiver(GameActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		activity.refreshFragments();
	}
	
	private final GameActivity activity;
	
}
