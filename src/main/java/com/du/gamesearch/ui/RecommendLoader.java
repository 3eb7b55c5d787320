package com.du.gamesearch.ui;

import com.du.gamesearch.tools.GameHallRequester;

/**
 * Requests one ranking page using the fragment's current page and pageSize.
 */
class RecommendLoader implements Runnable {
    final GameRecommendFragement fragment;

    RecommendLoader(GameRecommendFragement gamerecommendfragement) {
        super();
        fragment = gamerecommendfragement;
    }

    @Override
    public void run() {
        // The page number is read when the request starts, and UpdateListTask advances it only
        // after a successful load.
        GameHallRequester.getInstance().requestRanking(new LoadCallback(this), fragment.currentPage, fragment.pageSize);
    }
}
