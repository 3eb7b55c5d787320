/*
 * Sets the activity's load state to NONE, posted when a search returns no games so it runs on the
 * handler's thread.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.ui.state.LoadState;

class SetNoneStateRunnable implements Runnable {
    final SearchCallback callback;

    SetNoneStateRunnable(SearchCallback searchCallback) {
        this.callback = searchCallback;
    }

    @Override
    public void run() {
        this.callback.owner.setLoadState(LoadState.NONE);
    }
}
