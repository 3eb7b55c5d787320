/*
 * Runs on a PageProcessThread after a page request succeeds. For each game in owner.pageResult it
 * builds a GameInfo and looks up that game's PackageMode from DownloadManager, then posts
 * PageAppendRunnable to the UI handler.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.mode.PackageMode;
import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.mode.GameInfo;

import java.util.ArrayList;

class PageProcessor implements Runnable {

	final PageRequestCallback callback;
	
	PageProcessor(PageRequestCallback callback){
		this.callback=callback;
	}
	
	@Override
	public void run() {
		// A null result posts nothing, so the footer keeps its status and the page does not
		// advance.
		if (callback.request.owner.pageResult == null) {
			return;
		}
		// An empty page still posts, so the footer becomes finished, since 0 is under 20.
		if (callback.request.owner.pageResult.getGames().size() > 0) {
			for (GameItem item : (ArrayList<GameItem>) callback.request.owner.pageResult.getGames()) {
				GameInfo gameInfo = new GameInfo();
				gameInfo.gameId = item.getGameId();
				gameInfo.cacheKey = item.getCacheKey();
				gameInfo.downloadUrl = item.getDownloadUrl();
				gameInfo.versionName = item.getVersionName();
				gameInfo.versionCode = item.getVersionCode();
				gameInfo.packageName = item.getPackageName();
				item.gameInfo = gameInfo;
				// The mode is read from the returned collection under the GameInfo just built; no
				// entry leaves packageMode null, which DownloadStatusHandler reports as no status.
				item.packageMode = (PackageMode) DownloadManager.getPackageModes(
						item.gameInfo).get(item.gameInfo);
			}
		}
		callback.request.owner.uiHandler.post(new PageAppendRunnable(
				PageProcessor.this));
	}

}
