/*
 * Re-reads the download states of the search items whenever a broadcast this receiver is
 * registered for arrives; the intent's contents are ignored.
 */
package com.du.gamesearch.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshReceiver extends BroadcastReceiver {

    final SearchResultActivity activity;

    RefreshReceiver(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.updateItemStates();
    }

}
