package com.du.gamesearch.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * activity is never set in this class. It must be assigned before a broadcast arrives, because
 * onReceive uses it directly.
 */
class RefreshReceiver extends BroadcastReceiver {

    SearchResultActivity activity;

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.bindPackageModes();
    }

}
