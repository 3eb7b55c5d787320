/*
 * Retry tap for the hot page. It reloads the first page only when a network is available;
 * otherwise it shows the network-unavailable toast and leaves the page as it is.
 */
package com.du.gamesearch.ui;

import android.view.View;

import com.du.gamesearch.R;
import com.du.gamesearch.tools.NetworkUtils;

class RetryClickListener2 implements View.OnClickListener{
    final GameOrderHot owner;
    RetryClickListener2(GameOrderHot hot){
        this.owner=hot;
    }
    @Override
    public void onClick(View view) {
        // The application context is used for both the network check and the toast, so neither
        // depends on the page's own view context.
        boolean networkAvailable = NetworkUtils
                .isNetworkAvailable(owner.getActivity()
                        .getApplicationContext());
        if (networkAvailable) {
            owner.loadFirstPage();

        } else {
            ToastUtils.showToast(owner.getActivity()
                            .getApplicationContext(),
                    owner.getString(R.string.alert_network_inavailble));
        }
    }
}
