/*
 * When clicked, reloads search results from page 1 if a network is available. Otherwise it shows a
 * toast and leaves the load state as it is.
 */
package com.du.gamesearch.ui;

import android.view.View;

import com.du.gamesearch.R;
import com.du.gamesearch.tools.NetworkUtils;
import com.du.gamesearch.ui.state.LoadState;

class RetryClickListener3 implements View.OnClickListener{

    final SearchResultActivity activity;

    RetryClickListener3(SearchResultActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        if(NetworkUtils.isNetworkAvailable(activity)){
            // Page 1 with false, unlike the reload on back, which repeats the current page with
            // true.
            activity.loadResults(1, false);
            activity.setLoadState(LoadState.LOADING);
        }else{

            ToastUtils.showToast(activity, activity.getString(R.string.alert_network_inavailble));
        }
    }
}
