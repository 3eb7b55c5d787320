/*
 * Marks the owner's load state FAILED; PackageListCallback2 posts it to the UI handler when the
 * list request errors.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.ui.state.LoadState;

class ListFailedRunnable implements Runnable {
	final PackageListCallback2 callback;

	ListFailedRunnable(PackageListCallback2 callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.owner.setLoadState(LoadState.FAILED);
	}
}
