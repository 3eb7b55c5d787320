/*
 * Runs on the host's uiHandler after GameListLoader has attached package state to each game: it
 * advances page, rebuilds the list and chooses the load state from pageResult.
 */
package com.du.gamesearch.ui;

import android.view.View;

import com.du.gamesearch.view.LoadState;

class GameListLoadFinished implements Runnable {
	final GameListLoader loader;

	GameListLoadFinished(GameListLoader gameListLoader) {
		loader = gameListLoader;
	}

	@Override
	public void run() {
		loader.callback.fragment.page++;
		loader.callback.fragment.setupList();
		if(loader.callback.fragment.pageResult!=null){
			// An empty page shows NONE. A page of fewer than 20 games, for example 19, also marks
			// the list view finished, while a page of 20 leaves its status unchanged.
			if(loader.callback.fragment.pageResult.getGames().size()==0){
				loader.callback.fragment.setLoadState(com.du.gamesearch.ui.state.LoadState.NONE);
			}else{
				loader.callback.fragment.setLoadState(com.du.gamesearch.ui.state.LoadState.SUCCEED);
				if(loader.callback.fragment.pageResult.getGames().size()<20){
					loader.callback.fragment.listView.setStatus(LoadState.finished);
				}
				loader.callback.fragment.loadMoreLayout.setVisibility(View.GONE);
			}
		}else{
			// With no pageResult, only the load-more layout is hidden.
			loader.callback.fragment.loadMoreLayout.setVisibility(View.GONE);
		}
	}
}
