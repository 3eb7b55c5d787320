/*
 * Hides the search activity's index list. WeakSearchCallback posts it to the activity's handler
 * when a search comes back with zero games.
 */
package com.du.gamesearch.ui;

import android.view.View;

class HideProgressRunnable implements Runnable {
    final WeakSearchCallback parent;

    HideProgressRunnable(WeakSearchCallback weakSearchCallback) {
        parent = weakSearchCallback;
    }

    @Override
    public void run() {
        parent.activity.searchIndexList.setVisibility(View.GONE);
    }
}
