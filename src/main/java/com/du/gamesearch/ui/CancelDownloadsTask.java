/*
 * Unregisters from DownloadManager every PackageListener held as a value in the fragment's
 * itemMap; the map and its entries stay as they are.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.app.PackageListener;

class CancelDownloadsTask implements Runnable {
	
	final GameNewFragement fragment;

	CancelDownloadsTask(GameNewFragement fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		
		for (PackageListener listener : fragment.itemMap.values()) {
			
			DownloadManager.removePackageListener(listener);
		}
	}
}
