/*
 * Unregisters from DownloadManager each PackageListener held as a value in the owner's appInfoMap.
 */
package com.du.gamesearch.ui.application;

import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.app.PackageListener;

import java.util.Collection;

class ReleaseTask implements Runnable{
	final ApplicationBest owner;
	ReleaseTask(ApplicationBest owner){
		this.owner = owner;
	}
	@Override
	public void run() {
		// The map itself is left as it is, so its entries remain after the listeners are removed.
		Collection<PackageListener> listeners = owner.appInfoMap.values();
		for(PackageListener listener:listeners){
			DownloadManager.removePackageListener(listener);
		}
	}
}
