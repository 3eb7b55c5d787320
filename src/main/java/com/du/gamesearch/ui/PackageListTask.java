package com.du.gamesearch.ui;

import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.data.GameListResponse;
import com.du.gamesearch.mode.GameInfo;
import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.mode.PackageMode;

/**
 * Runs off the main thread. It builds a GameInfo for each game and looks up its package mode keyed
 * by that same GameInfo, then posts the UI update. A null result posts nothing; an empty one is
 * posted so that the list shows its "no data" state.
 */
class PackageListTask implements Runnable {
	
	final PackageListCallback outer;
	private final GameListResponse result;

	PackageListTask(PackageListCallback outer, GameListResponse result) {
		this.outer = outer;
		this.result = result;
	}

	@Override
	public void run() {
		
		if (result != null) {
			
			for (GameItem item : result.getGames()) {
				
				GameInfo info = new GameInfo();
				
				info.gameId = item.getGameId();
				
				info.downloadUrl = item.getDownloadUrl();
				
				info.versionName = item.getVersionName();
				
				info.versionCode = item.getVersionCode();
				
				info.packageName = item.getPackageName();
				
				item.gameInfo = info;
				
				item.packageMode = (PackageMode) DownloadManager.getPackageModes(item.gameInfo).get(item.gameInfo);
			}
			
			outer.fragment.handler.post(new PackageListUiTask(this, result));
		}
	}
}
