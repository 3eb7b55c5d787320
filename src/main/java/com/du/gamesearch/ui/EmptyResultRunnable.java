/*
 * Sets the result list to the finished load state when a search page arrives with no games.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.view.LoadState;

class EmptyResultRunnable implements Runnable{
    final SearchResultCallback owner;

    EmptyResultRunnable(SearchResultCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.resultList.setStatus(LoadState.finished);
    }
}
