/*
 * The loading callback for GameClassFragement. The fragment itself serves as the network listener,
 * and setNetworkListener starts a count request through the shared GameHallRequester with the
 * listener it is given. It reports loading as in progress and asks for synchronous loading.
 */
package com.du.gamesearch.ui;

import android.view.View;

import com.du.gamesearch.tools.GameHallCallback;
import com.du.gamesearch.tools.GameHallRequester;
import com.du.gamesearch.work.LoadingCallback;

/**
 * 游戏分类页的加载回调
 */
class GameClassFragmentCallback implements LoadingCallback {

	GameClassFragmentCallback(GameClassFragement gameClassFragement) {
		super();
		this.fragment = gameClassFragement;
	}
	
	@Override
	public void showViews(View loadingView, View errorView, View contentView) {

	}

	@Override
	public void setNetworkListener(GameHallCallback listener) {
		GameHallRequester.getInstance().requestCount(listener);
	}

	@Override
	public boolean isLoading() {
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
	
	private final GameClassFragement fragment;

}
