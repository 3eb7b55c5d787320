package com.du.gamesearch.ui;

/**
 * 8 is View.GONE, which hides the loading-more footer and frees its space.
 */
class HideLoadingRunnable implements Runnable {
    final SearchCallback callback;

    HideLoadingRunnable(SearchCallback searchCallback) {
        this.callback = searchCallback;
    }

    @Override
    public void run() {
        this.callback.owner.loadingMoreLayout.setVisibility(8);
    }
}
