/*
 * Runs on the fragment's handler after PrepareItemsTask: advances the page counter, binds the
 * list, then picks the view state from the size of the loaded page.
 */
package com.du.gamesearch.ui.application;

import android.view.View;

import com.du.gamesearch.ui.state.LoadState;

class OnListLoadedTask implements Runnable {

	final PrepareItemsTask source;

	OnListLoadedTask(PrepareItemsTask prepareTask) {
		source = prepareTask;
	}

	@Override
	public void run() {
		source.callback.fragment.page++;
		source.callback.fragment.bindList();
		if (source.callback.fragment.pagedResult != null) {
			// An empty page shows NONE and leaves loadingMoreLayout as it was; a page under 20
			// apps, e.g. 12, also posts ShowFinishedStateTask to mark the list finished.
			if (source.callback.fragment.pagedResult.getApps().size() == 0) {
				source.callback.fragment.updateViewState(LoadState.NONE);
			} else {
				source.callback.fragment.updateViewState(LoadState.SUCCEED);
				if (source.callback.fragment.pagedResult.getApps().size() < 20) {
					source.callback.fragment.handler.post(new ShowFinishedStateTask(this));
				}
				source.callback.fragment.loadingMoreLayout.setVisibility(View.GONE);
			}
		} else {
			source.callback.fragment.loadingMoreLayout.setVisibility(View.GONE);
		}
	}
}
