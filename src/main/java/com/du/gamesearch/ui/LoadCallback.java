/*
 * Receives the outcome of a ranking request. An error posts ShowFailureTask and sends message 1000
 * to the fragment's uiHandler. A success stores the response on the fragment and parses it on a
 * new thread.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.data.BaseResponse;
import com.du.gamesearch.data.HomeResponse;
import com.du.gamesearch.tools.GameHallCallback;

class LoadCallback implements GameHallCallback {
    final RecommendLoader loader;

    LoadCallback(RecommendLoader recommendloader) {
        super();
        loader = recommendloader;
    }

    @Override
    public void onError(int i, int j, int k, String s) {
        loader.fragment.uiHandler.post(new ShowFailureTask(this));
        loader.fragment.uiHandler.sendEmptyMessage(1000);
    }

    @Override
    public void onSuccess(BaseResponse baseresponse) {
        // Stored before the thread starts, because ParseResultTask and UpdateListTask read
        // homeResponse from the fragment.
        loader.fragment.homeResponse = (HomeResponse)baseresponse;
        (new LoaderThread2(this, new ParseResultTask(this))).start();
    }
}
