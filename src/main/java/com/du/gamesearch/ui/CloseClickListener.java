/*
 * Closes the search result screen when the view this listener is set on is clicked.
 */
package com.du.gamesearch.ui;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final SearchResultActivity activity;

    CloseClickListener(SearchResultActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
