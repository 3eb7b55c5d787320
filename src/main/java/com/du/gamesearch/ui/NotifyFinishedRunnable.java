/*
 * Sets the result list's status to finished, run through the activity handler's thread after a
 * short page.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.view.LoadState;

class NotifyFinishedRunnable implements Runnable {
    final SearchCallback callback;

    NotifyFinishedRunnable(SearchCallback searchCallback) {
        this.callback = searchCallback;
    }

    @Override
    public void run() {
        this.callback.owner.resultList.setStatus(LoadState.finished);
    }
}
