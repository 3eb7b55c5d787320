/*
 * Sets the result list to the failed load state when a search response carries a non-zero error
 * code.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.view.LoadState;

class LoadFailedRunnable2 implements Runnable {
    final SearchResultCallback owner;
    LoadFailedRunnable2 (SearchResultCallback owner){
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.activity.resultList.setStatus(LoadState.failed);
    }
}
