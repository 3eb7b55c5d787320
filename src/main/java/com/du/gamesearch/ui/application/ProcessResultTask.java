/*
 * Background step of the RequestTask load: attaches a fresh GameInfo and the DownloadManager
 * PackageMode to each app in pagedResult, then posts UpdateResultListTask to the fragment's
 * handler.
 */
package com.du.gamesearch.ui.application;

import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.mode.GameInfo;
import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.mode.PackageMode;

class ProcessResultTask implements Runnable {
	final RequestCallback callback;

	ProcessResultTask(RequestCallback requestCallback) {
		callback = requestCallback;
	}

	@Override
	public void run() {
		// Unlike PrepareItemsTask, an empty page still posts UpdateResultListTask, so the page
		// counter advances and the list status is set; only a null result posts nothing.
		if (callback.task.fragment.pagedResult != null) {
			if (callback.task.fragment.pagedResult.getApps().size() > 0) {
				for (GameItem item : callback.task.fragment.pagedResult
						.getApps()) {
					GameInfo gameInfo = new GameInfo();
					gameInfo.gameId = item.getGameId();
					gameInfo.detailUrl = item.getDetailUrl();
					gameInfo.developer = item.getDeveloper();
					gameInfo.versionName = item.getVersionName();
					gameInfo.packageName = item.getPackageName();
					item.gameInfo = gameInfo;
					item.packageMode = (PackageMode) DownloadManager
							.getPackageModes(item.gameInfo).get(
									item.gameInfo);
				}
			}
			callback.task.fragment.handler.post(new UpdateResultListTask(this));
		}
	}

}
