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
		// The page advances before refreshFromSecondary, and only after a non-empty result was
		// posted here.
		task.owner.task.requestId.page++;
		task.owner.task.requestId.refreshFromSecondary();
		if (task.owner.task.requestId.secondaryResult != null) {
			if (task.owner.task.requestId.secondaryResult.getGameList().size() == 0) {
				task.owner.task.requestId.updateViewState(LoadState.NONE);
			} else {
				task.owner.task.requestId.updateViewState(LoadState.SUCCEED);
				// Fewer than 20 items sets the footer to finished; 20 or more keeps it normal.
				if (task.owner.task.requestId.secondaryResult.getGameList().size() < 20) {
					task.owner.task.requestId.listView.setFooterState(com.du.gamesearch.view.FooterState.finished);
				} else {
					task.owner.task.requestId.listView.setFooterState(com.du.gamesearch.view.FooterState.normal);
				}
				task.owner.task.requestId.loadingMoreLayout.setVisibility(View.GONE);
			}
		} else {
			task.owner.task.requestId.loadingMoreLayout.setVisibility(View.GONE);
		}
	}
}
