/*
 * Background step of the list load: for each app in pagedResult it builds a GameInfo from the
 * item's fields, attaches it, and looks up the item's PackageMode from DownloadManager using that
 * GameInfo, then posts OnListLoadedTask to the fragment's handler.
 */
package com.du.gamesearch.ui.application;

import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.mode.GameInfo;
import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.mode.PackageMode;

class PrepareItemsTask implements Runnable {
	final ListLoadCallback callback;

	PrepareItemsTask(ListLoadCallback loadCallback) {
		callback = loadCallback;
	}

	@Override
	public void run() {
		// A null or empty result posts nothing, so OnListLoadedTask and its page increment do not
		// run for it.
		if (callback.fragment.pagedResult != null
				&& callback.fragment.pagedResult.getApps().size() > 0) {
			for (GameItem item : callback.fragment.pagedResult.getApps()) {
				GameInfo gameInfo = new GameInfo();
				gameInfo.gameId = item.getGameId();
				gameInfo.detailUrl = item.getDetailUrl();
				gameInfo.developer = item.getDeveloper();
				gameInfo.versionName = item.getVersionName();
				gameInfo.packageName = item.getPackageName();
				item.gameInfo = gameInfo;
				// A null lookup result leaves packageMode null, which DownloadMessageHandler
				// answers with a "no status" toast.
				item.packageMode = (PackageMode) DownloadManager
						.getPackageModes(item.gameInfo).get(item.gameInfo);
			}
			callback.fragment.handler.post(new OnListLoadedTask(this));
		}
	}

}
