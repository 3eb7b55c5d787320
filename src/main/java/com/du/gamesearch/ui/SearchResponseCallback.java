/*
 * Receives the hot-keyword response and hands its keywords to the search activity for display.
 * onError does nothing.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.data.BaseResponse;
import com.du.gamesearch.mode.GameDetailResponse;
import com.du.gamesearch.tools.FormatUtils;
import com.du.gamesearch.tools.GameHallCallback;

class SearchResponseCallback implements GameHallCallback {
    final SearchActivity activity;
    private SearchActivity searchActivity;

    public SearchResponseCallback(SearchActivity gameSearchActivity, SearchActivity searchActivity) {
        activity = gameSearchActivity;
        this.searchActivity = searchActivity;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        // Only a response with error code 0 and tag 15091 is accepted. Any other response changes
        // nothing.
        if (response.getErrorCode() == 0 && FormatUtils.parseIntSafe(response.getTag()) == 15091) {
            // The response is stored on searchActivity but read back through activity, so both
            // constructor arguments must be the same activity for the new keywords to show.
            searchActivity.searchHotList = (GameDetailResponse) response;
            searchActivity.showKeywords(activity.searchHotList.getKeywords());
        }
    }

    @Override
    public void onError(int i, int j, int k, String s) {

    }
}
