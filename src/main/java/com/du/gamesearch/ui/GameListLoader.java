package com.du.gamesearch.ui;

import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.mode.GameInfo;

class GameListLoader implements Runnable {
	final GameListCallback2 callback;

	GameListLoader(GameListCallback2 itemSelectButtonListener) {
		callback = itemSelectButtonListener;
	}
	@Override
	public void run() {
		// A null page returns without posting, so page is not advanced and the loading state stays
		// as it is. An empty page is posted so that the list shows its "no data" state.
		if (callback.fragment.pageResult == null) {
			return;
		}
		for (GameItem item : callback.fragment.pageResult.getGames()) {
			GameInfo gi = new GameInfo();
			gi.gameId = item.getGameId();
			gi.packageName = item.getPackageName();
			gi.versionName = item.getVersionName();
			gi.versionCode = item.getVersionCode();
			gi.downloadUrl = item.getDownloadUrl();
			item.gameInfo = gi;
			// Runs off the UI thread. packageMode is null when the returned map has no entry for
			// this GameInfo.
			item.packageMode = DownloadManager.getPackageModes(item.gameInfo).get(item.gameInfo);
		}
		callback.fragment.uiHandler.post(new GameListLoadFinished(this));
	}
}
