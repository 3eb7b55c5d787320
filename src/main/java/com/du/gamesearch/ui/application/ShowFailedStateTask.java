/*
 * Posted by ListLoadCallback.onError to the fragment's handler; switches the fragment's view state
 * to FAILED.
 */
package com.du.gamesearch.ui.application;

import com.du.gamesearch.ui.state.LoadState;

class ShowFailedStateTask implements Runnable {

	final ListLoadCallback source;

	ShowFailedStateTask(ListLoadCallback loadCallback) {
		source = loadCallback;
	}

	@Override
	public void run() {
		source.fragment.updateViewState(LoadState.FAILED);
	}
}
