/*
 * Loading hooks for the category screen. setNetworkListener asks GameHallRequester for the
 * category list, and getNetworkListener returns the ApplicationCategory itself to act as the
 * network callback. It shows no views and asks for a non-async load.
 */
package com.du.gamesearch.ui.application;

import android.view.View;

import com.du.gamesearch.tools.GameHallCallback;
import com.du.gamesearch.tools.GameHallRequester;
import com.du.gamesearch.work.LoadingCallback;

class CategoryLoadCallback implements LoadingCallback {

	final ApplicationCategory category;

	CategoryLoadCallback(ApplicationCategory category) {
		this.category = category;
	}

	@Override
	public void showViews(View headerView, View loadingView, View errorView) {

	}

	@Override
	public void setNetworkListener(GameHallCallback callback) {
		GameHallRequester.getInstance().requestCategories(callback);
	}

	@Override
	public boolean isLoading() {
		// Fixed at true: this object never reports that loading has ended.
		return true;
	}

	@Override
	public GameHallCallback getNetworkListener() {
		return category;
	}

	@Override
	public boolean shouldLoadAsync() {
		return false;
	}
}
