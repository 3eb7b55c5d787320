/*
 * Network callback for MoreClassGameActivity that acts only on replies whose id matches the
 * activity's current requestId. Errors switch the screen to the failed state. Success stores the
 * page and starts a DetailsLoaderThread running DetailsLoader.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.data.BaseResponse;
import com.du.gamesearch.data.GameListResponse;
import com.du.gamesearch.tools.GameHallCallback;
import com.du.gamesearch.ui.state.LoadState;

//获取数据后的接口回调处理
class TaskResultListener implements GameHallCallback {
    final MoreClassGameActivity activity;

    TaskResultListener(MoreClassGameActivity moreClassGameActivity) {
        this.activity = moreClassGameActivity;
    }

    @Override
    public void onError(int type, int requestID, int returnCode, String msg) {
        if (activity.requestId == requestID) {
            activity.showState(LoadState.FAILED);
        }
    }

    @Override
    public void onSuccess(BaseResponse response) {
        // The success path compares requestId with the response's type value rather than a request
        // id.
        if (activity.requestId == response.getType()) {
            activity.gamePage = (GameListResponse) response;
            new DetailsLoaderThread(this, new DetailsLoader(this)).start();
        }
    }
}
