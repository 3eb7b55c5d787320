/*
 * Keeps the shown game's package state current: an update whose package name matches the displayed
 * game replaces gameInfo.packageMode and posts code 1000 so the button is repainted.
 */
package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.app.PackageListener;
import com.du.gamesearch.mode.PackageMode;

class PackageUpdateCallback implements PackageListener {

	final GameDetailsActivity activity;
	
	PackageUpdateCallback(GameDetailsActivity active) {
		activity = active;
	}

	@Override
	public void onPackage(PackageMode src) {
		// Updates that arrive before gameInfo loads, or that carry no package name, are dropped.
		if (null == activity.gameInfo || null == src.packageName)
			return;

		if (false == src.packageName.equals(activity.gameInfo.getPackageName()))
			return;

		// The mode is replaced before posting, so the handler reads the new status.
		activity.gameInfo.packageMode = src;
		Message msg = new Message();
		msg.what = 1000;
		msg.obj = activity.gameInfo;
		activity.uiHandler.sendMessage(msg);
	}
}
