/*
 * Loading callback that ties ranking requests to the fragment. setNetworkListener asks
 * GameHallRequester for the page in currentPage with pageSize entries, and getNetworkListener
 * hands back the fragment itself as the result listener.
 */
package com.du.gamesearch.ui;

import android.view.View;

import com.du.gamesearch.tools.GameHallCallback;
import com.du.gamesearch.tools.GameHallRequester;
import com.du.gamesearch.work.LoadingCallback;

class RecommendPageCallback implements LoadingCallback {

    final GameRecommendFragement fragment;

    RecommendPageCallback(GameRecommendFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void showViews(View loadingView, View errorView, View emptyView) {
    }

    @Override
    public void setNetworkListener(GameHallCallback listener) {
        // Requests the fragment's current ranking page, pageSize entries per page.
        GameHallRequester.getInstance().requestRanking(listener, fragment.currentPage, fragment.pageSize);
    }

    @Override
    public boolean isLoading() {
        // Reports loading unconditionally; with shouldLoadAsync false and showViews empty, no
        // loading, error or empty view is driven from here.
        return true;
    }

    @Override
    public GameHallCallback getNetworkListener() {
        return fragment;
    }

    @Override
    public boolean shouldLoadAsync() {
        return false;
    }
}
