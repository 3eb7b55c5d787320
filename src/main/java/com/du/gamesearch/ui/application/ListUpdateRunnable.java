/*
 * Runs on the sub-screen's handler after PackageMergeRunnable finishes, reaching the activity
 * through merger.callback.task. It appends the page's apps and app map, advances pageIndex, and
 * sets the footer state. It then redraws the list and resets the adapter's flags.
 */
package com.du.gamesearch.ui.application;

import com.du.gamesearch.view.LoadState;

class ListUpdateRunnable implements Runnable {

	final PackageMergeRunnable merger;

	ListUpdateRunnable(PackageMergeRunnable merger) {
		this.merger = merger;
	}

	@Override
	public void run() {
		merger.callback.task.activity.gameList.addAll(merger.callback.task.activity.primaryResult.getApps());
		merger.callback.task.activity.resultMap.putAll(merger.callback.task.activity.primaryResult.getAppMap());
		merger.callback.task.activity.pageIndex++;
		// A page shorter than 20, for example 7 apps, is taken as the last one, so loading
		// finishes. With 20 or more the status stays normal and further pages can load.
		if(merger.callback.task.activity.primaryResult.getApps().size() < 20) merger.callback.task.activity.listView.setStatus(LoadState.finished);
		else merger.callback.task.activity.listView.setStatus(LoadState.normal);
		merger.callback.task.activity.adapter.notifyDataSetChanged();
		AppListAdapter adapter = merger.callback.task.activity.adapter;
		adapter.flags = 0;
	}
}
