package com.du.gamesearch.ui;

import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.mode.GameInfo;
import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.mode.PackageMode;

import java.util.ArrayList;

/**
 * Runs on a worker thread and attaches a GameInfo and its download PackageMode to every item in
 * the page.
 */
class PackageModeBuilder implements Runnable {
	final PackageListCallback2 callback;

	PackageModeBuilder(PackageListCallback2 callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		// A null page posts nothing, so the page counter does not advance and the list is not set
		// up. An empty page is posted so that the list shows its "no data" state.
		if (callback.owner.pageResult == null) {
			return;
		}
		for (GameItem item : (ArrayList<GameItem>) callback.owner.pageResult.getGames()) {
			GameInfo gameInfo = new GameInfo();
			gameInfo.gameId = item.getGameId();
			gameInfo.cacheKey = item.getCacheKey();
			gameInfo.downloadUrl = item.getDownloadUrl();
			gameInfo.versionName = item.getVersionName();
			gameInfo.versionCode = item.getVersionCode();
			gameInfo.packageName = item.getPackageName();
			item.gameInfo = gameInfo;
			// PackageMode is looked up with the same GameInfo instance that was just stored on the
			// item.
			item.packageMode = (PackageMode) DownloadManager.getPackageModes(item.gameInfo)
					.get(item.gameInfo);
		}
		callback.owner.uiHandler.post(new ListUpdateRunnable(PackageModeBuilder.this));
	}

}
