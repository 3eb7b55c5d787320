/*
 * Sets the list footer to failed when a page request errors; PageRequestCallback posts it.
 */
package com.du.gamesearch.ui;

class PageFailedRunnable implements Runnable {

	final PageRequestCallback callback;

	PageFailedRunnable(PageRequestCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.request.owner.listView
				.setStatus(com.du.gamesearch.view.LoadState.failed);
	}

}
