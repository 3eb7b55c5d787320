/*
 * Sets the sub-screen list to failed. SubActivityLoadCallback.onError posts it to the activity's
 * handler.
 */
package com.du.gamesearch.ui.application;

import com.du.gamesearch.view.LoadState;

class LoadFailedRunnable implements Runnable {

	final SubActivityLoadCallback callback;

	LoadFailedRunnable(SubActivityLoadCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.task.activity.listView.setStatus(LoadState.failed);
	}
}
