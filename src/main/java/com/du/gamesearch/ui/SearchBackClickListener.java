/*
 * Back button handler for the search screen. It closes the activity through finish and changes no
 * other state.
 */
package com.du.gamesearch.ui;

import android.view.View;

class SearchBackClickListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchBackClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
