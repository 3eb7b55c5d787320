/*
 * For any message code, closes and clears MineSettingsActivity's loading dialog if one is open,
 * then shows the toast with id 20005.
 */
package com.du.gamesearch.ui;

import android.os.Handler;
import android.os.Message;

class DismissDialogHandler extends Handler {
    final MineSettingsActivity activity;

    DismissDialogHandler(MineSettingsActivity minesetac) {
        super();
        activity = minesetac;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The null check lets this run even when no dialog is showing.
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
            activity.loadingDialog = null;
        }
        ToastUtils.showToastById(activity, 20005);

    }

}
