/*
 * Runs once a page of package states has been attached. It advances the activity's pageIndex,
 * refreshes from secondaryResult and picks the view state: an empty page shows NONE, while a
 * non-empty one shows SUCCEED, sets the list status and hides the loading-more row.
 */
package com.du.gamesearch.ui.application;

import android.view.View;

import com.du.gamesearch.ui.state.LoadState;

class LoadFinishedTask implements Runnable {
	final PackageLoadTask task;

	LoadFinishedTask(PackageLoadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.owner.task.activity.pageIndex++;
		task.owner.task.activity.refreshFromSecondary();
		if (task.owner.task.activity.secondaryResult != null) {
			if (task.owner.task.activity.secondaryResult.getApps().size() == 0) {
				task.owner.task.activity.updateViewState(LoadState.NONE);
			} else {
				task.owner.task.activity.updateViewState(LoadState.SUCCEED);
				// A page of fewer than 20 apps marks the list finished; 20 or more leaves it
				// normal.
				if (task.owner.task.activity.secondaryResult.getApps().size() < 20) {
					task.owner.task.activity.listView.setStatus(com.du.gamesearch.view.LoadState.finished);
				} else {
					task.owner.task.activity.listView.setStatus(com.du.gamesearch.view.LoadState.normal);
				}
				task.owner.task.activity.loadingMoreLayout.setVisibility(View.GONE);
			}
		} else {
			task.owner.task.activity.loadingMoreLayout.setVisibility(View.GONE);
		}
	}
}
