/*
 * Retry handler for the new-games fragment. With a network connection it reloads the first page;
 * otherwise it only shows the network-unavailable toast and leaves the current list untouched.
 */
package com.du.gamesearch.ui;

import android.view.View;

import com.du.gamesearch.R;
import com.du.gamesearch.tools.NetworkUtils;

class NewRetryClickListener implements View.OnClickListener {
    final GameNewFragement owner;

    NewRetryClickListener(GameNewFragement owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (NetworkUtils.isNetworkAvailable(owner.getActivity().getApplicationContext()) == true) {
            owner.loadFirstPage();
        } else
            ToastUtils.showToast(owner.getActivity().getApplicationContext(), owner
                    .getString(R.string.alert_network_inavailble));
    }
}
