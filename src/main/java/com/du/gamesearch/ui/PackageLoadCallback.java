/*
 * Passes package-state changes for one game item to the fragment's uiHandler. A change that
 * matches the item's package name replaces the item's PackageMode and sends message 1001, carrying
 * the item as obj.
 */
package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.app.PackageListener;
import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.mode.PackageMode;

class PackageLoadCallback implements PackageListener {
	final RecommendAdapter adapter;
	private final GameItem item;

	PackageLoadCallback(RecommendAdapter recommendadapter,
			GameItem gameitem) {
		super();
		adapter = recommendadapter;
		item = gameitem;
	}

	@Override
	public void onPackage(PackageMode packagemode) {
		// Only updates for this item's package are applied. A null packageName is ignored.
		if (packagemode.packageName != null
				&& packagemode.packageName.equals(item.getPackageName())) {
			// Set before the message is sent, so whatever handles 1001 finds the new state already
			// on the item.
			item.packageMode = packagemode;
			Message message = new Message();
			message.what = 1001;
			message.obj = item;
			adapter.fragment.uiHandler.sendMessage(message);
		}
	}
}
