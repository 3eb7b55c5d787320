/*
 * On back, reloads the current page of results with true, shows the loading state, and returns
 * true in every case.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.ui.state.LoadState;
import com.du.gamesearch.view.BackListener;

class ReloadCallback implements BackListener {

    final SearchResultActivity activity;

    ReloadCallback(SearchResultActivity activity) {
        this.activity=activity;
    }

    @Override
    public boolean onBack() {
        activity.loadResults(activity.page, true);
        activity.setLoadState(LoadState.LOADING);
        return true;
    }
}
