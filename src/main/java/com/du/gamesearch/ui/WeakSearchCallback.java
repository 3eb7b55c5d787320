/*
 * Handles the search-suggestion response only while the search activity is still alive. The
 * activity is held through a weak reference for this check. With error code 0, an empty result
 * posts HideProgressRunnable on the activity's handler, and any other result goes to
 * showSearchIndex.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.data.BaseResponse;
import com.du.gamesearch.mode.FeedbackResult;
import com.du.gamesearch.tools.GameHallCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class WeakSearchCallback implements GameHallCallback {

    final SearchActivity activity;
    /**
     * The weak reference lets the target activity be collected while a request is still pending.
     */
    WeakReference activityRef;

    public WeakSearchCallback(SearchActivity gameSearchActivity,SearchActivity target) {
        activity = gameSearchActivity;
        activityRef = new WeakReference(target);
    }

    /**
     * Alive means the reference is still set and the activity is not finishing.
     */
    private boolean isActivityAlive() {
        boolean flag = false;
        SearchActivity gamesearchactivity = (SearchActivity)activityRef.get();
        if (gamesearchactivity != null && !gamesearchactivity.isFinishing())
            flag = true;
        return flag;
    }




    @Override
    public void onSuccess(BaseResponse response) {
        if (isActivityAlive()) {
            SearchActivity gamesearchactivity = (SearchActivity)activityRef.get();

            // A non-zero error code changes nothing. With code 0, a count of 0 hides the index
            // list; any other count passes the list to showSearchIndex.
            if (response.getErrorCode() == 0) {
                // The cast assumes every response with code 0 is a FeedbackResult; any other type
                // throws ClassCastException.
                FeedbackResult feedbackresult = (FeedbackResult) response;
                ArrayList datalist = feedbackresult.getGames();
                if (feedbackresult == null || feedbackresult.getTotalCount() == 0) {
                    // The hide goes through activity.handler.post, while showSearchIndex is called
                    // on the weakly held activity.
                    activity.handler.post(new HideProgressRunnable(this));
                } else {
                    gamesearchactivity.showSearchIndex(datalist);
                }
            }
        }
    }

    @Override
    public void onError(int i, int j, int k, String s) {
        // An error changes nothing, whether or not the activity is alive.
        if (!isActivityAlive()) {
        }
    }
}
