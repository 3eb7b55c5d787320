/*
 * Sets the result list to the failed load state when the search request reports an error.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.view.LoadState;

class ErrorRunnable  implements Runnable {

    final SearchResultCallback owner;

    ErrorRunnable(SearchResultCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.resultList.setStatus(LoadState.failed);
    }

}
