/*
 * Listener bound to one GameItem: when a PackageMode with the same package name arrives, it stores
 * the mode on the item and sends message 1002 carrying the item to the activity's handler. Modes
 * with a null package name are ignored.
 */
package com.du.gamesearch.ui.application;

import android.os.Message;

import com.du.gamesearch.app.PackageListener;
import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.mode.PackageMode;

class PackageInfoCallback implements PackageListener {
	final AppListAdapter adapter;
	private final GameItem info;

	PackageInfoCallback(AppListAdapter adapter, GameItem info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onPackage(PackageMode mode) {
		if (mode.packageName != null && mode.packageName.equals(info.getPackageName())) {
			info.packageMode = mode;
			Message message = new Message();
			message.what = 1002;
			message.obj = info;
			adapter.activity.handler.sendMessage(message);
		}
	}
}
