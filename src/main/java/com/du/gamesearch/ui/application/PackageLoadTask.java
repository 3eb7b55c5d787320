/*
 * Attaches download state to every app in the activity's secondaryResult, then posts a
 * LoadFinishedTask to the activity's handler. For each GameItem it builds a GameInfo from the
 * item's package name, id, version code, version name and download URL, stores it on the item, and
 * looks that GameInfo up in what DownloadManager.getPackageModes returns. A null or empty result
 * posts nothing, so LoadFinishedTask does not run.
 */
package com.du.gamesearch.ui.application;

import com.du.gamesearch.mode.GameInfo;
import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.mode.PackageMode;
import com.du.gamesearch.app.DownloadManager;

import java.util.Iterator;

class PackageLoadTask implements Runnable {
	final CategoryCallback owner;

	PackageLoadTask(CategoryCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (this.owner.task.activity.secondaryResult != null && this.owner.task.activity.secondaryResult.getApps().size() > 0) {
			Iterator iterator = this.owner.task.activity.secondaryResult.getApps().iterator();
			while (iterator.hasNext()) {
				GameItem gameItem = (GameItem) iterator.next();
				GameInfo gameInfo = new GameInfo();
				gameInfo.packageName = gameItem.getPackageName();
				gameInfo.gameId = gameItem.getGameId();
				gameInfo.versionCode = gameItem.getVersionCode();
				gameInfo.downloadUrl = gameItem.getDownloadUrl();
				gameInfo.versionName = gameItem.getVersionName();
				gameItem.gameInfo = gameInfo;
				// A null lookup result leaves packageMode null, and getView then shows the "no
				// status" toast for that row.
				gameItem.packageMode = (PackageMode) DownloadManager.getPackageModes(gameItem.gameInfo).get(gameItem.gameInfo);
			}
			this.owner.task.activity.handler.post(new LoadFinishedTask(this));
		}
	}
}
