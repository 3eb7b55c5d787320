/*
 * Unregisters from DownloadManager every PackageListener stored in the host's packageMap; the map
 * itself is not changed, so its entries remain after this runs.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.app.PackageListener;

import java.util.Iterator;

class GameCacheRefresher implements Runnable {
	final GameOrderFastRising host;

	GameCacheRefresher(GameOrderFastRising gameOrderFastRising) {
		host = gameOrderFastRising;
	}

	@Override
	public void run() {
		Iterator<PackageListener> iterator = host.packageMap.values()
				.iterator();
		while (iterator.hasNext()) {
			DownloadManager.removePackageListener(iterator.next());
		}
	}
}
