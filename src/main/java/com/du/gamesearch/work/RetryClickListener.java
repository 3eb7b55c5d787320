/*
 * Retry action for the error text. With a network connection it reinstalls the wrapping listener,
 * sets loaded and swaps the error text for the progress bar. Without one it only shows a
 * no-network toast.
 */
package com.du.gamesearch.work;

import android.view.View;

import com.du.gamesearch.R;
import com.du.gamesearch.tools.NetworkUtils;
import com.du.gamesearch.ui.ToastUtils;

class RetryClickListener implements View.OnClickListener {
    final LoadingNetworkListener owner;

    RetryClickListener(LoadingNetworkListener owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkAvailable(owner.owner.activity)) {
            // owner is the same wrapper, so later replies still reach the screen's original
            // listener.
            owner.owner.callback.setNetworkListener(owner);

            owner.owner.loaded.set(true);

            owner.owner.loadingProgress.setVisibility(View.VISIBLE);
            owner.owner.errorText.setVisibility(View.GONE);
        } else {
            ToastUtils.showToast(owner.owner.activity,
                    owner.owner.activity.getString(R.string.alert_network_inavailble));
        }

    }
}
