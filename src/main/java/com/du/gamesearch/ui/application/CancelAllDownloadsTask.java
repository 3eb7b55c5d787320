/*
 * Unregisters each package listener held in the fragment's packageMap from DownloadManager; run()
 * itself does not clear the map.
 */
package com.du.gamesearch.ui.application;

import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.app.PackageListener;

class CancelAllDownloadsTask implements Runnable {

	final ApplicationRisingFast fragment;

	CancelAllDownloadsTask(ApplicationRisingFast caller) {
		fragment = caller;
	}

	@Override
	public void run() {
		for (PackageListener l : fragment.packageMap.values()) {
			DownloadManager.removePackageListener(l);
		}
	}
}
