/*
 * Switches among a loading indicator, an error view, an optional empty view and an optional
 * content view inside one root view, driven by LoadState. For LOADING, FAILED, NONE or NOT_FOUND,
 * showState makes the root visible and shows only the child that matches the state. SUCCEED hides
 * the whole root instead.
 */
package com.du.gamesearch.ui;

import android.view.View;

import com.du.gamesearch.R;
import com.du.gamesearch.ui.state.LoadState;

/**
 * Shows the loading, error, empty or content view for a load state.
 */
public class LoadingStateView {

    private View rootView;

    private View loadingView;
    private View errorView;
    private View emptyView;
    private View contentView;
    
    public LoadingStateView(View rootView) {
        this.rootView = rootView;
        // Both views are found by id in the root, so its layout must contain them, or showState
        // and setRetryListener fail on null.
        loadingView = rootView.findViewById(R.id.network_loading_pb);
        errorView = rootView.findViewById(R.id.network_error_loading_tv);
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    /**
     * contentView and emptyView may be null, and these helpers then do nothing, so a state that
     * needs a missing view shows nothing in its place.
     */
    private void setContentVisibility(int visibility) {
        if (contentView != null) {
            contentView.setVisibility(visibility);
        }
    }

    private void setEmptyVisibility(int visibility) {
        if (emptyView != null) {
            emptyView.setVisibility(visibility);
        }
    }

    public void showState(LoadState state) {
        rootView.setVisibility(View.VISIBLE);
        switch (state) {
            case LOADING:
                loadingView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                setContentVisibility(View.GONE);
                setEmptyVisibility(View.GONE);
                break;
            case FAILED:
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                setContentVisibility(View.GONE);
                setEmptyVisibility(View.GONE);
                break;
            case NONE:
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                setContentVisibility(View.VISIBLE);
                setEmptyVisibility(View.GONE); 
                break;
            case NOT_FOUND:
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                setContentVisibility(View.GONE);
                setEmptyVisibility(View.VISIBLE);
                break;
            case SUCCEED:
                // The loading and error views keep their last visibility here but are not drawn
                // while the root is gone; a later showState makes the root visible again.
                rootView.setVisibility(View.GONE);
                setContentVisibility(View.GONE);
                setEmptyVisibility(View.GONE); 
                break;
        }
    }

    public void setRetryListener(View.OnClickListener l) {
    	errorView.setOnClickListener(l);
    	errorView.setClickable(true);
    }
}
