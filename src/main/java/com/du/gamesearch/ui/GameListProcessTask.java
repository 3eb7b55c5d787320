/*
 * Runs on a GameListThread after a rank-page response arrives. It attaches a GameInfo built from
 * each game's id, URL, version and package name, and uses it to look up the item's PackageMode
 * from DownloadManager. It then posts GameListUiTask to the fragment's handler to show the page.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.mode.GameInfo;
import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.mode.PackageMode;

class GameListProcessTask implements Runnable {
	
	final GameListCallback outer;

	GameListProcessTask(GameListCallback outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		
		// With no stored response nothing is posted, so the list status stays as it was.
		if (outer.outer.fragment.gameListResult == null) {
			
			return;
		}
		
		if (outer.outer.fragment.gameListResult.getGames().size() > 0) {
			
			for (GameItem item : outer.outer.fragment.gameListResult.getGames()) {
				
				GameInfo info = new GameInfo();
				
				info.gameId = item.getGameId();
				
				info.downloadUrl = item.getDownloadUrl();
				
				info.versionName = item.getVersionName();
				
				info.versionCode = item.getVersionCode();
				
				info.packageName = item.getPackageName();
				
				item.gameInfo = info;
				
				item.packageMode = (PackageMode) DownloadManager.getPackageModes(item.gameInfo).get(item.gameInfo);
			}
		}
		
		outer.outer.fragment.handler.post(new GameListUiTask(this));
	}
}
