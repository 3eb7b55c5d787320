/*
 * Unregisters each PackageListener stored as a value of the owner's packageMap from
 * DownloadManager; the map keeps its entries, so a later run would repeat the same calls.
 */
package com.du.gamesearch.ui;

import java.util.Collection;

import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.app.PackageListener;

class CacheFlushRunnable implements Runnable {

	final GameOrderHot owner;
	
	CacheFlushRunnable(GameOrderHot owner){
		this.owner=owner;
	}
	
	@Override
	public void run() {
		for (PackageListener listener : (Collection<PackageListener>) owner.packageMap.values()) {
			DownloadManager.removePackageListener(listener);
		}
	}

}
