/*
 * Appends the processed page to the fragment's games and packageMap, advances page, and sets the
 * list status before notifying the adapter.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.view.LoadState;

class GameListUiTask implements Runnable {
	
	final GameListProcessTask outer;

	GameListUiTask(GameListProcessTask outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		
		outer.outer.outer.fragment.games.addAll(outer.outer.outer.fragment.gameListResult.getGames());
		
		outer.outer.outer.fragment.packageMap.putAll(outer.outer.outer.fragment.gameListResult.getGameMap());
		
		outer.outer.outer.fragment.page = outer.outer.outer.fragment.page + 1;
		
		// A page of fewer than 20 games, e.g. 13, marks the list finished; 20 or more leaves it
		// normal.
		if (outer.outer.outer.fragment.gameListResult.getGames().size() < 20) {
			
			outer.outer.outer.fragment.listView.setStatus(LoadState.finished);
			
		} else {
			
			outer.outer.outer.fragment.listView.setStatus(LoadState.normal);
		}
		
		outer.outer.outer.fragment.adapter.notifyDataSetChanged();
		
		outer.outer.outer.fragment.adapter.lastPosition = 0;
	}
}
