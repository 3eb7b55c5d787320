/*
 * Refreshes the highlighted hot keywords. It shows the change-keywords button only while the
 * search box is empty, picks new random indices and makes the keyword grid redraw with them.
 */
package com.du.gamesearch.ui;

import android.text.TextUtils;
import android.view.View;

class HotWordsRefreshRunnable implements Runnable {
    final SearchActivity activity;

    HotWordsRefreshRunnable(SearchActivity aamesearchactivity) {
        activity = aamesearchactivity;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(this.activity.searchEdit.getText())) {
            this.activity.changeKeywordsButton.setVisibility(View.VISIBLE);
        }
        // SearchSuggestionAdapter reads the first six picked indices as three pairs, one colour
        // per pair.
        this.activity.randomIndices = this.activity.pickRandomIndices(0, 14, 6);
        this.activity.keywordAdapter.notifyDataSetChanged();
    }
}
