/*
 * Switches the search screen between suggestion mode and keyword mode as the text changes. Any
 * text hides the keyword grid and the change button and asks for suggestions. Empty text cancels
 * the pending request, brings the grid back and hides the index list.
 */
package com.du.gamesearch.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.du.gamesearch.tools.GameHallRequester;

class SearchTextWatcher implements TextWatcher {
    final SearchActivity activity;

    SearchTextWatcher(SearchActivity gameSearchActivity) {
        activity = gameSearchActivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable.length() > 0) {
            activity.clearButton.setVisibility(View.VISIBLE);
            activity.keywordGrid.setVisibility(View.GONE);
            activity.changeKeywordsButton.setVisibility(View.GONE);
            // The text is trimmed before the search, so a box holding only spaces is non-empty
            // here but sends an empty query as page 1.
            String message = activity.searchEdit.getText().toString().trim();
            // SearchSuggestionClickListener sets isNavigating to true so that filling the box from
            // code triggers no second search. Nothing in this class resets it.
            if (!activity.isNavigating) {
                activity.searchGames(message, 1);
            }
        } else {
            GameHallRequester.getInstance().cancelRequest(activity.requestId);
            activity.clearButton.setVisibility(View.GONE);
            // The change-keywords button comes back only when the keyword adapter exists and has
            // items.
            if (activity.keywordAdapter != null && activity.keywordAdapter.getCount() > 0) {
                activity.changeKeywordsButton.setVisibility(View.VISIBLE);
            }
            activity.keywordGrid.setVisibility(View.VISIBLE);
            activity.searchIndexList.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {

    }
}
