/*
 * On a retry tap, reloads the first page of the fast-rising list when a network is available;
 * otherwise it shows a toast and leaves the page as it is.
 */
package com.du.gamesearch.ui;

import android.view.View;

import com.du.gamesearch.R;
import com.du.gamesearch.tools.NetworkUtils;

class RetryNetworkClickListener implements View.OnClickListener
	{
		final GameOrderFastRising fragment;

		RetryNetworkClickListener(GameOrderFastRising fragment22)
			{
				fragment = fragment22;
			}

		@Override
		public void onClick(View v)
			{
				// getActivity() must be non-null when the tap arrives, because both branches take
				// its application context.
				if (NetworkUtils.isNetworkAvailable(fragment.getActivity()
						.getApplicationContext()))
					{
						fragment.loadFirstPage();
					}
				else
					{
						ToastUtils.showToast(fragment.getActivity().getApplicationContext(),
								fragment.getString(R.string.alert_network_inavailble));
					}
			}

	}
