/*
 * Receives package status updates for one game. A matching PackageMode replaces the item's
 * packageMode and is sent to the activity's uiHandler as message 1001 carrying the item.
 */
package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.app.PackageListener;
import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.mode.PackageMode;

class HotGameInfoCallback implements PackageListener {
	
	final HotGameAdapter adapter;
	private final GameItem item;
	
	HotGameInfoCallback(HotGameAdapter adapter, GameItem item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void onPackage(PackageMode PackageMode) {
		// Updates for other packages, or with no package name, are ignored.
		if (PackageMode.packageName != null && PackageMode.packageName.equals(item.getPackageName())) {
			item.packageMode = PackageMode;
			Message msg = new Message();
			msg.what = 1001;
			msg.obj = item;
			adapter.activity.uiHandler.sendMessage(msg);
		}
	}

}
