/*
 * Runs on the LoadThread that GameLoadCallback starts after a successful response. It gives each
 * game in the stored page a GameInfo built from the item's own fields and looks up that item's
 * PackageMode through DownloadManager. It then posts UpdateListRunnable to the activity's handler,
 * which merges the page into the list.
 */
package com.du.gamesearch.ui;

import android.os.Handler;

import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.mode.GameInfo;
import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.mode.PackageMode;

import java.util.ArrayList;
import java.util.Iterator;

class ProcessListRunnable implements Runnable
{
	final GameLoadCallback callback;

	ProcessListRunnable(GameLoadCallback gameloadcallback) {
		super();
		callback = gameloadcallback;
	}

	public void run() {
		// A null page returns without posting UpdateListRunnable, so the list's load status is
		// left as it was.
		if (this.callback.loadRunnable.activity.gamePage == null) {
			return;
		} else {
			// An empty page skips the loop but still posts the update, so the list can switch to
			// finished.
			if (this.callback.loadRunnable.activity.gamePage.getGames().size() > 0) {
				// getGames() must return an ArrayList here, or the cast throws.
				ArrayList arraylist = (ArrayList) this.callback.loadRunnable.activity.gamePage.getGames();
				GameItem gameitem;
				GameInfo gameinfo;

				// The update clause runs after each body, so the lookup uses the GameInfo just
				// attached; an item with no entry in the returned map gets a null packageMode.
				for (Iterator iterator = arraylist.iterator(); iterator.hasNext(); gameitem.packageMode = (PackageMode) DownloadManager
						.getPackageModes(gameitem.gameInfo).get(gameitem.gameInfo)) {
					gameitem = (GameItem) iterator.next();
					gameinfo = new GameInfo();
					gameinfo.gameId = gameitem.getGameId();
					gameinfo.packageName = gameitem.getPackageName();
					gameinfo.versionName = gameitem.getVersionName();
					gameinfo.versionCode = gameitem.getVersionCode();
					gameinfo.downloadUrl = gameitem.getDownloadUrl();
					gameitem.gameInfo = gameinfo;
				}
			}

			Handler handler = this.callback.loadRunnable.activity.handler;
			UpdateListRunnable updatelistrunnable = new UpdateListRunnable(this);
			handler.post(updatelistrunnable);
		}
	}
}
