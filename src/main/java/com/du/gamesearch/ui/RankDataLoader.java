/*
 * Runs on the background thread started by RankRequestCallback: for each game in the host's
 * pageResult it builds a GameInfo from the item's fields, looks up its package state in
 * DownloadManager, then posts RankListUpdater to the host's uiHandler.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.mode.GameInfo;
import com.du.gamesearch.app.DownloadManager;

class RankDataLoader implements Runnable {
	final RankRequestCallback callback;

	RankDataLoader(RankRequestCallback rankRequestCallback) {
		callback = rankRequestCallback;
	}

	@Override
	public void run() {
		// A null pageResult returns without posting, so page does not advance and the list status
		// is left as it is.
		if (callback.task.host.pageResult == null) {
			return;
		}
		if (callback.task.host.pageResult.getGames().size() > 0) {
			for (GameItem item : callback.task.host.pageResult.getGames()) {
				GameInfo gi = new GameInfo();
				gi.gameId = item.getGameId();
				gi.packageName = item.getPackageName();
				gi.versionName = item.getVersionName();
				gi.versionCode = item.getVersionCode();
				gi.downloadUrl = item.getDownloadUrl();
				item.gameInfo = gi;
				item.packageMode = DownloadManager.getPackageModes(item.gameInfo)
						.get(item.gameInfo);
			}
		}
		callback.task.host.uiHandler.post(new RankListUpdater(this));
	}
}
