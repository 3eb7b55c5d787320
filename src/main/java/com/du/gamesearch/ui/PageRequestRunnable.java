/*
 * Requests the owner's current page with its page size, handing the results to a new
 * PageRequestCallback.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.tools.GameHallRequester;

class PageRequestRunnable implements Runnable {
	final GameOrderHot owner;

	PageRequestRunnable(GameOrderHot owner) {
		this.owner=owner;
	}

	@Override
	public void run() {
		GameHallRequester.getInstance().requestPage(owner.page, owner.pageSize, 1,
				new PageRequestCallback(this));
	}
}
