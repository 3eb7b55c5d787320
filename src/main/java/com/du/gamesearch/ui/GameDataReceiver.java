package com.du.gamesearch.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.du.gamesearch.app.AppDataManager;

// Referenced classes of package com.du.gamesearch.ui:
//            GameActivity

/**
 * 游戏数据刷新接收器
 */
class GameDataReceiver extends BroadcastReceiver {

	GameDataReceiver(GameActivity gameActivity) {
		super();
		this.activity = gameActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Refreshes only when the data manager's updatable list exists and is non-empty. An empty result
		// leaves the current fragments as they are.
		if((AppDataManager.getInstance(activity.getApplicationContext()).getUpdatableApps(true) != null)
				&& (AppDataManager.getInstance(activity.getApplicationContext()).getUpdatableApps(true).size() > 0))
		{
			activity.refreshFragments();
		}
	}
	
	private final GameActivity activity;
}
