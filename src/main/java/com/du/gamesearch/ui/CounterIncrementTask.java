/*
 * Runnable that raises the fragment's currentPage by one per run; RecommendPageCallback passes
 * that same field as the ranking page to request.
 */
package com.du.gamesearch.ui;

class CounterIncrementTask implements Runnable {

    final GameRecommendFragement fragment;

    CounterIncrementTask(GameRecommendFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.currentPage++;
    }
}
