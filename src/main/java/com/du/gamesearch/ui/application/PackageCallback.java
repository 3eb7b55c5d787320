/*
 * Listens for package events and, when one names this game item's package, stores the package
 * state on the item and posts the item to the owning screen's UI handler.
 */
package com.du.gamesearch.ui.application;

import android.os.Message;

import com.du.gamesearch.app.PackageListener;
import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.mode.PackageMode;

class PackageCallback implements PackageListener {
	final GameListAdapter adapter;

	private final GameItem item;

	PackageCallback(GameListAdapter adapter, GameItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onPackage(PackageMode packageMode) {
		if (packageMode.packageName != null && packageMode.packageName.equals(item.getPackageName())) {
			item.packageMode = packageMode;
			//发消息到界面改变布局
			Message msg = new Message();
			msg.what = 1001;
			msg.obj = item;
			// Sending through the handler lets the layout change run on the handler's thread, not
			// the caller's.
			adapter.owner.uiHandler.sendMessage(msg);

		}
	}
}
