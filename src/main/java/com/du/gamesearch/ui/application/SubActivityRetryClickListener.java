/*
 * Retry button for the sub-screen list. If a network is available it reloads data for the current
 * categoryId. Otherwise it only shows the network-unavailable toast and requests nothing.
 */
package com.du.gamesearch.ui.application;

import android.view.View;

import com.du.gamesearch.R;
import com.du.gamesearch.tools.NetworkUtils;
import com.du.gamesearch.ui.ToastUtils;

/**
 * 子页面的重试点击事件
 */
class SubActivityRetryClickListener implements View.OnClickListener {

	final ApplicationCategorySubActivity activity;

	SubActivityRetryClickListener(ApplicationCategorySubActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if(NetworkUtils.isNetworkAvailable(activity.getApplicationContext()))
			activity.loadData(activity.categoryId);
		else ToastUtils.showToast(activity.getApplicationContext(), activity.getString(R.string.alert_network_inavailble));
	}
}
