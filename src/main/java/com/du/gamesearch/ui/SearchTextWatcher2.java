/*
 * Keeps the activity's lastSearched in step with the search box, and shows the clear button only
 * while the box has text.
 */
package com.du.gamesearch.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.du.gamesearch.tools.GameHallRequester;

class SearchTextWatcher2 implements TextWatcher {

    final SearchResultActivity activity;

    SearchTextWatcher2(SearchResultActivity activity) {
        this.activity=activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // lastSearched is read from searchEdit rather than from the editable, so this watcher only
        // makes sense attached to searchEdit.
        activity.lastSearched = activity.searchEdit.getText().toString();
        if (editable.length() > 0) {
            activity.clearButton.setVisibility(View.VISIBLE);
        } else {
            // When the box is emptied, the request with the activity's searchTaskId is cancelled
            // before the clear button is hidden.
            GameHallRequester.getInstance().cancelRequest(activity.searchTaskId);
            activity.clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

    }

}
