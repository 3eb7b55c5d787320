/*
 * On the host's uiHandler, appends the loaded page's games and game map to the host's items and
 * extraMap, advances page and refreshes the adapter.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.view.LoadState;

class RankListUpdater implements Runnable {
	final RankDataLoader loader;

	RankListUpdater(RankDataLoader rankDataLoader) {
		loader = rankDataLoader;
	}

	@Override
	public void run() {
		loader.callback.task.host.items
				.addAll(loader.callback.task.host.pageResult
						.getGames());
		loader.callback.task.host.extraMap
				.putAll(loader.callback.task.host.pageResult
						.getGameMap());
		loader.callback.task.host.page++;
		// A page of fewer than 20 games marks the list finished; a page of 20 or more sets it back
		// to normal.
		if (loader.callback.task.host.pageResult.getGames().size() < 20) {
			loader.callback.task.host.listView
					.setStatus(LoadState.finished);
		} else {
			loader.callback.task.host.listView
					.setStatus(LoadState.normal);
		}
		loader.callback.task.host.adapter
				.notifyDataSetChanged();
		loader.callback.task.host.adapter.mode = 0;
	}
}
