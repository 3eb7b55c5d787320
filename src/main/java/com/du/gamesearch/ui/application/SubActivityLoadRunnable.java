/*
 * Requests one page of sub-screen games by keyword, using the title view's tag as the keyword with
 * pageIndex and pageSize. It stores the returned id as requestId.
 */
package com.du.gamesearch.ui.application;

import com.du.gamesearch.tools.GameHallRequester;

class SubActivityLoadRunnable implements Runnable {

	final ApplicationCategorySubActivity activity;

	SubActivityLoadRunnable(ApplicationCategorySubActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// titleView must already carry a non-null tag.
		String tag = activity.titleView.getTag().toString();
		activity.requestId = GameHallRequester.getInstance().requestPageByKeyword(activity.pageIndex, activity.pageSize, 0, tag, new SubActivityLoadCallback(SubActivityLoadRunnable.this));
	}
}
