/*
 * Callback for the activity's own list requests. A reply is ignored unless its id matches the
 * activity's requestId. A matching error sets the FAILED load state, and a matching success stores
 * primaryResult and processes it on a LoadThread2 running ProcessItemsTask.
 */
package com.du.gamesearch.ui.application;

import com.du.gamesearch.data.AppListResponse;
import com.du.gamesearch.data.BaseResponse;
import com.du.gamesearch.tools.GameHallCallback;
import com.du.gamesearch.ui.state.LoadState;

class DataLoadListener implements GameHallCallback {
    final ApplicationCategorySubActivity activity;

    DataLoadListener(ApplicationCategorySubActivity categorySubActivity) {
        this.activity = categorySubActivity;
    }

    @Override
    public void onError(int errorCode, int requestId, int requestType,
            String errorMsg) {
        if (activity.requestId == requestId) {
            activity.updateViewState(LoadState.FAILED);
        }
    }

    @Override
    public void onSuccess(BaseResponse response) {
        if (activity.requestId == response.getType()) {
            activity.primaryResult = (AppListResponse) response;
            new LoadThread2(this, new ProcessItemsTask(this)).start();
        }
    }
}
