/*
 * Posted to the fragment's handler when a RequestTask load fails; sets the list view's status to
 * failed.
 */
package com.du.gamesearch.ui.application;

import com.du.gamesearch.view.LoadState;

class ReportFailureTask implements Runnable {
	final RequestCallback callback;
	ReportFailureTask(RequestCallback requestCallback)
	{
		callback = requestCallback;
	}
	@Override
	public void run() {
		callback.task.fragment.listView.setStatus(LoadState.failed);
	}
}
