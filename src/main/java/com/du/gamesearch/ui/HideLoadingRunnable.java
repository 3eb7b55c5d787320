package com.du.gamesearch.ui;

import android.view.View;

import com.du.gamesearch.ui.state.LoadState;

/**
 * View.GONE hides the loading area and frees its space; the overlay state becomes SUCCEED once
 * the first answer has come.
 */
class HideLoadingRunnable implements Runnable {
    final SearchCallback callback;

    HideLoadingRunnable(SearchCallback searchCallback) {
        this.callback = searchCallback;
    }

    @Override
    public void run() {
        this.callback.owner.loadingMoreLayout.setVisibility(View.GONE);
        this.callback.owner.setLoadState(LoadState.SUCCEED);
    }
}
