/*
 * Receives the search response and turns each outcome into a list state change posted to the
 * activity's handler, or into a background package lookup for a non-empty successful page. Every
 * callback is dropped once the weakly held activity is gone or finishing.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.data.BaseResponse;
import com.du.gamesearch.mode.FeedbackResult;
import com.du.gamesearch.tools.GameHallCallback;

import java.lang.ref.WeakReference;

class SearchResultCallback implements GameHallCallback {

    final SearchResultActivity activity;
    WeakReference activityRef;
    public SearchResultCallback(SearchResultActivity activity, SearchResultActivity context )  {
        this.activity = activity;
        activityRef = new WeakReference(context);
    }

    /**
     * Reads the weak reference and not the strong activity field, so a collected or finishing
     * activity turns both callbacks into no-ops.
     */
    private boolean isActivityAlive() {
        SearchResultActivity activity = (SearchResultActivity)activityRef.get();
        if (activity == null) return false;
        else return !activity.isFinishing();
    }

    @Override
    public void onError(int returnType, int errorCode, int subCode, String errorMessage) {
        if(isActivityAlive()){
            activity.handler.post(new ErrorRunnable(this));
        }

    }

    @Override
    public void onSuccess(BaseResponse oric) {
        if(isActivityAlive()){
            SearchResultActivity activity = (SearchResultActivity) activityRef.get();
            if (oric.getErrorCode() == 0) {
                FeedbackResult result = (FeedbackResult) oric;
                // A null or empty page ends loading as finished without starting the loader
                // thread.
                if( result == null || result.getGames().size() == 0 ) {
                    this.activity.handler.post(new EmptyResultRunnable(this));
                }else {
                    if (result.isSuccess()) {
                        // The package lookup runs on its own thread, and PackageDetailLoader posts
                        // the page back to the handler when it is done.
                        new ResultLoaderThread(this, new PackageDetailLoader(this,result)).start();
                    }else{
                        this.activity.handler.post(new LoadFinishedRunnable(this));
                    }
                }
            } else {
                this.activity.handler.post(new LoadFailedRunnable2(this));
            }
        }
    }
}
