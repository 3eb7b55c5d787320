/*
 * Sets the activity's load state to FAILED, posted from onError so it runs on the handler's
 * thread.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.ui.state.LoadState;

class SetFailedStateRunnable implements Runnable {
    final SearchCallback callback;

    SetFailedStateRunnable(SearchCallback searchCallback) {
        this.callback = searchCallback;
    }

    @Override
    public void run() {
        this.callback.owner.setLoadState(LoadState.FAILED);
    }
}
