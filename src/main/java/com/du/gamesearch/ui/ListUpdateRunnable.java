/*
 * Posted by PackageModeBuilder once package modes are filled in; it advances the page counter,
 * builds the list and sets the load state from the page contents.
 */
package com.du.gamesearch.ui;

import android.view.View;

import com.du.gamesearch.ui.state.LoadState;

class ListUpdateRunnable implements Runnable {
	final PackageModeBuilder owner;

	ListUpdateRunnable(PackageModeBuilder owner){
		this.owner=owner;
	}
	
	@Override
	public void run() {
		owner.callback.owner.page++;
		owner.callback.owner.setupList();

		// A null pageResult only hides the load-more row and leaves the load state unchanged.
		if (owner.callback.owner.pageResult != null) {
			// An empty page sets NONE and leaves loadMoreLayout as it is.
			if (owner.callback.owner.pageResult.getGames().size() == 0) {
				owner.callback.owner.setLoadState(LoadState.NONE);
			} else {
				owner.callback.owner.setLoadState(LoadState.SUCCEED);
				owner.callback.owner.loadMoreLayout.setVisibility(View.GONE);
				// A short page means there is nothing more to load
				if(owner.callback.owner.pageResult.getGames().size()<20){
					// With 19 games the list is marked finished; with 20 it stays open for more
					// pages.
					owner.callback.owner.listView.setStatus(com.du.gamesearch.view.LoadState.finished);
				}
			}
		} else {
			owner.callback.owner.loadMoreLayout.setVisibility(View.GONE);
		}
	}

}
