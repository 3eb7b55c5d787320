/*
 * Wraps the screen's own network listener. While the callback reports loading, an error turns the
 * error text into a tappable retry and hides the progress bar. A success hides the whole loading
 * layout. Either way the call is then passed on to the wrapped listener, if there is one.
 */
package com.du.gamesearch.work;

import android.view.View;

import com.du.gamesearch.data.BaseResponse;
import com.du.gamesearch.tools.GameHallCallback;

class LoadingNetworkListener implements GameHallCallback {
    final LoadingViewHelper owner;

    LoadingNetworkListener(LoadingViewHelper owner){
        this.owner = owner;
    }

    @Override
    public void onError(int requestId, int tag, int errCode,
            String errMsg) {
        if (owner.callback.isLoading()) {
            owner.errorText.setClickable(true);
            // Each error attaches a new retry listener that holds this same wrapper.
            owner.errorText.setOnClickListener(new RetryClickListener(this));

            owner.errorText.setVisibility(View.VISIBLE);
            owner.loadingProgress.setVisibility(View.GONE);
        }

        if (owner.networkListener != null) {
            owner.networkListener.onError(requestId, tag, errCode, errMsg);
        }

    }

    @Override
    public void onSuccess(BaseResponse response) {
        owner.loadingLayout.setVisibility(View.GONE);

        if (owner.networkListener != null) {
            owner.networkListener.onSuccess(response);
        }

    }
}
