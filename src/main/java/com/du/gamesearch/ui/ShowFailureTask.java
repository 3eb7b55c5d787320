/*
 * Posted to the fragment's uiHandler when a ranking request fails; it sets the game list view's
 * status to failed.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.view.LoadState;

class ShowFailureTask implements Runnable {
    final LoadCallback callback;

    ShowFailureTask(LoadCallback loadcallback) {
        super();
        callback = loadcallback;
    }

    @Override
    public void run() {
        callback.loader.fragment.gameListView.setStatus(LoadState.failed);
    }
}
