/*
 * Runnable posted to the activity handler after package states are filled in; it advances the page
 * counter, refreshes the list and picks the load state from the page contents.
 */
package com.du.gamesearch.ui;

import android.view.View;

import com.du.gamesearch.ui.state.LoadState;

class DetailsUiUpdater implements Runnable {
    final DetailsLoader parent;

    DetailsUiUpdater(DetailsLoader detailsLoader) {
        this.parent = detailsLoader;
    }

    @Override
    public void run() {
        // Advances even for an empty page, e.g. pageIndex 1 becomes 2 after the first load.
        parent.listener.activity.pageIndex += 1;
        parent.listener.activity.refreshGameList();
        if (parent.listener.activity.gamePage != null) {
            // An empty page shows the no-data state and leaves the loading-more footer visible.
            if (parent.listener.activity.gamePage.getGames().size() == 0) {
                parent.listener.activity.showState(LoadState.NONE);
            } else {
                parent.listener.activity.showState(LoadState.SUCCEED);
                parent.listener.activity.loadingMoreLayout.setVisibility(View.GONE);
            }
        } else {
            parent.listener.activity.loadingMoreLayout.setVisibility(View.GONE);
        }
    }

}
