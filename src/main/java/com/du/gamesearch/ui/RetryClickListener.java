/*
 * Retry handler for game details. With a network connection it starts reloading the details and
 * switches the loading-state controller to LOADING; otherwise it shows the network-unavailable
 * toast and the loading state stays as it is.
 */
package com.du.gamesearch.ui;

import android.view.View;

import com.du.gamesearch.R;
import com.du.gamesearch.tools.NetworkUtils;
import com.du.gamesearch.ui.state.LoadState;

class RetryClickListener implements View.OnClickListener {
    final DetailInfoCallback owner;

    RetryClickListener(DetailInfoCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (NetworkUtils.isNetworkAvailable(owner.activity)) {
            owner.activity.loadGameDetail();
            owner.activity.loadingStateController.showState(LoadState.LOADING);
        } else
            ToastUtils.showToast(owner.activity,
                    owner.activity.getString(R.string.alert_network_inavailble));
    }
}
