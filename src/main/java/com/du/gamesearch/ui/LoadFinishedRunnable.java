/*
 * Sets the result list to the finished load state when a non-empty response is not flagged as
 * successful.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.view.LoadState;

class LoadFinishedRunnable implements Runnable{
    final SearchResultCallback owner;
    LoadFinishedRunnable (SearchResultCallback owner){
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.activity.resultList.setStatus(LoadState.finished);
    }
}
