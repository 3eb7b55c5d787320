/*
 * Shows a processed package-list response on the fragment; the fragment state uses the ui.state
 * LoadState, the list footer the view LoadState.
 */
package com.du.gamesearch.ui;

import android.view.View;

import com.du.gamesearch.data.GameListResponse;
import com.du.gamesearch.ui.state.LoadState;

class PackageListUiTask implements Runnable {
	
	final PackageListTask task;
	private final GameListResponse result;

	PackageListUiTask(PackageListTask task, GameListResponse result) {
		this.task = task;
		this.result = result;
	}

	@Override
	public void run() {
		
		// The page advances and bindList runs before any check, so even a null or empty response
		// moves the page on.
		task.outer.fragment.page = task.outer.fragment.page + 1;
		
		task.outer.fragment.bindList(result);
		
		if (result == null) {
			
			task.outer.fragment.loadMoreLayout.setVisibility(View.GONE);
			
			return;
		}
		
		// An empty page sets the NONE state and leaves loadMoreLayout as it was.
		if (result.getGames().size() == 0) {
			
			task.outer.fragment.setState(LoadState.NONE);
			
			return;
		}
		
		task.outer.fragment.setState(LoadState.SUCCEED);
		
		task.outer.fragment.loadMoreLayout.setVisibility(View.GONE);
		
		// Fewer than 20 games, e.g. 7, marks the list finished.
		if (result.getGames().size() < 20) {
			
			task.outer.fragment.listView.setStatus(com.du.gamesearch.view.LoadState.finished);
		}
	}
}
