/*
 * Links a screen's loading layout, progress bar and error text to its network callback. load finds
 * the views in the fragment's view if setFragment was called first, otherwise in the activity. It
 * hands the views to the callback, keeps the callback's current listener, and replaces it with a
 * LoadingNetworkListener that wraps it. The replacement happens inline or on a daemon thread, and
 * loaded becomes true afterwards.
 */
package com.du.gamesearch.work;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.du.gamesearch.R;
import com.du.gamesearch.tools.GameHallCallback;

import java.util.concurrent.atomic.AtomicBoolean;

public final class LoadingViewHelper {
    /**
     * Only ever set to true by the code shown: by load, by LoadingStartRunnable or by a retry
     * click.
     */
    public AtomicBoolean loaded = new AtomicBoolean();
    public View loadingLayout;
    public View loadingProgress;
    public View errorText;
    LoadingCallback callback;
    GameHallCallback networkListener;

    Activity activity;
    private View fragmentView;

    public LoadingViewHelper(Activity activity, LoadingCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    private View findView(int id){
        if(fragmentView == null){
            return activity.findViewById(id);
        }

        return fragmentView.findViewById(id);
    }
    public synchronized void load() {
        loadingLayout = findView(R.id.network_loading_layout);
        loadingProgress = findView(R.id.network_loading_pb);
        errorText = findView(R.id.network_error_loading_tv);

        // With a null callback the views are still looked up, but no listener is installed and
        // loaded stays false.
        if (callback != null) {
            callback.showViews(loadingLayout, loadingProgress, errorText);

            // This is read before setNetworkListener replaces it, so the wrapper forwards to the
            // screen's original listener.
            networkListener = callback.getNetworkListener();

            if (callback.shouldLoadAsync()) {
                Thread loadingThread = new Thread(new LoadingStartRunnable(this));
                loadingThread.setDaemon(true);
                loadingThread.start();
            } else {
                callback.setNetworkListener(new LoadingNetworkListener(this));
                loaded.set(true);
            }
        }
    }

    /**
     * Call before load. The fragment's view is taken at this moment, so a fragment with no view
     * yet gives a null and the lookups fall back to the activity.
     */
    public void setFragment(Fragment fragment){
        fragmentView = fragment.getView();
    }
}
