/*
 * Runs on a LoadThread once a page has arrived and attaches download details to each game. For
 * every app in primaryResult it builds a GameInfo from the game's id, package, version, size and
 * icon. It then looks up that info's PackageMode from DownloadManager, and finally posts
 * ListUpdateRunnable to the activity's handler.
 */
package com.du.gamesearch.ui.application;

import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.mode.GameInfo;
import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.mode.PackageMode;

import java.util.ArrayList;

class PackageMergeRunnable implements Runnable {

	final SubActivityLoadCallback callback;

	PackageMergeRunnable(SubActivityLoadCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		if(callback.task.activity.primaryResult != null) {
			if(callback.task.activity.primaryResult.getApps().size() > 0) {
				for(GameItem game : (ArrayList<GameItem>)callback.task.activity.primaryResult.getApps()) {
					GameInfo info = new GameInfo();
					info.gameId = game.getGameId();
					info.packageName = game.getPackageName();
					info.versionName = game.getVersionName();
					info.fileSize = game.getSize();
					info.iconUrl = game.getIconUrl();
					game.gameInfo = info;
					game.packageMode = (PackageMode)DownloadManager.getPackageModes(game.gameInfo).get(game.gameInfo);
				}
			}
			// Reached for an empty page too, so the list update still runs. When primaryResult is
			// null, nothing is posted.
			callback.task.activity.handler.post(new ListUpdateRunnable(PackageMergeRunnable.this));
		}
	}
}
