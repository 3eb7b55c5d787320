/*
 * Runs a search for a tapped hot keyword. It writes the keyword into the search box, moves the
 * cursor to the end and submits, or shows a toast when there is no network.
 */
package com.du.gamesearch.ui;

import android.view.View;
import android.widget.AdapterView;

import com.du.gamesearch.R;
import com.du.gamesearch.tools.NetworkUtils;

import java.util.HashMap;

class SearchSuggestionClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity activity;

    SearchSuggestionClickListener(SearchActivity gameSearchActivity) {
        activity = gameSearchActivity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            // isNavigating is set before setText, so SearchTextWatcher.afterTextChanged skips its
            // own searchGames call for this change and only submitSearch runs.
            activity.isNavigating = true;
            activity.searchEdit.setText(((HashMap)activity.keywordItems.get(position)).get("textItem").toString());
            activity.searchEdit.setSelection(((HashMap)activity.keywordItems.get(position)).get("textItem").toString().length());
            activity.submitSearch();
        } else {
            ToastUtils.showToast(activity.getApplicationContext(), activity.getString(R.string.alert_network_inavailble));
        }
    }
}
