/*
 * Applied through the fragment's uiHandler after ParseResultTask finishes a page. It appends the
 * page's games and game-map entries to the fragment, advances currentPage, sets the list's load
 * status and refreshes the adapter.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.view.LoadState;

class UpdateListTask implements Runnable {
    final ParseResultTask parseTask;

    UpdateListTask(ParseResultTask parseresulttask) {
        super();
        parseTask = parseresulttask;
    }

    @Override
    public void run() {
        parseTask.callback.loader.fragment.gameItems.addAll(parseTask.callback.loader.fragment.homeResponse.getGames());
        parseTask.callback.loader.fragment.gameMap.putAll(parseTask.callback.loader.fragment.homeResponse.getGameMap());
        GameRecommendFragement fragment = parseTask.callback.loader.fragment;
        fragment.currentPage = fragment.currentPage + 1;
        // A page with fewer than 20 games is treated as the last one and marks the list finished.
        // For example, 12 games gives finished, while 20 leaves the status normal so another page
        // can load.
        if(parseTask.callback.loader.fragment.homeResponse.getGames().size() < 20)
            parseTask.callback.loader.fragment.gameListView.setStatus(LoadState.finished);
        else
            parseTask.callback.loader.fragment.gameListView.setStatus(LoadState.normal);
        // Runs after the games are appended, so the adapter sees the new rows when it redraws.
        parseTask.callback.loader.fragment.adapter.notifyDataSetChanged();
        parseTask.callback.loader.fragment.adapter.state = 0;
    }
}
