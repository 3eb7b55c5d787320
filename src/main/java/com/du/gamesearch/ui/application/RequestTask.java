/*
 * Requests page fragment.page of size fragment.pageSize through GameHallRequester, with fixed
 * arguments 2 and null, delivering the result to a new RequestCallback.
 */
package com.du.gamesearch.ui.application;

import com.du.gamesearch.tools.GameHallRequester;

class RequestTask implements Runnable {
	final ApplicationRisingFast fragment;

	RequestTask(ApplicationRisingFast fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		GameHallRequester.getInstance().requestPageByKeyword(fragment.page,
				fragment.pageSize, 2, null,
				new RequestCallback(this));
	}
}
