package com.du.gamesearch.ui;

import android.view.View;

import com.du.gamesearch.R;
import com.du.gamesearch.tools.NetworkUtils;
import com.du.gamesearch.ui.state.LoadState;

/**
 * 游戏详情界面重试数据加载
 */
class DetailsRetryClickListener implements View.OnClickListener {
	
	DetailsRetryClickListener(GameDetailsActivity gameDetailsActivity) {
		super();
		this.activity = gameDetailsActivity;
	}
	
	
	@Override
	public void onClick(View v) {
		// When NetworkUtils.isNetworkAvailable returns false, only a toast is shown and the state is left as it
		// is.
		if(NetworkUtils.isNetworkAvailable(activity))
		{
			activity.loadGameDetail();
			activity.loadingStateController.showState(LoadState.LOADING);
		}else
		{
			ToastUtils.showToast(activity, activity.getString(R.string.alert_network_inavailble));
		}
	}

	private final GameDetailsActivity activity;

}
