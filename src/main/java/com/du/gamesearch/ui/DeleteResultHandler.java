/*
 * Handles the main-thread reply to a delete request in MineSettingsActivity: message 0 closes the
 * loading dialog and shows the delete tip toast.
 */
package com.du.gamesearch.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.du.gamesearch.R;

class DeleteResultHandler extends Handler {
    final MineSettingsActivity activity;

    DeleteResultHandler(MineSettingsActivity minesetac) {
        super();
        activity = minesetac;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // Message 0 expects loadingDialog to be set; other message codes are ignored.
                activity.loadingDialog.dismiss();
                activity.loadingDialog = null;
                // Duration 1 is Toast.LENGTH_LONG.
                activity.toast = Toast.makeText(activity,
                        R.string.delete_pkg_tip, 1);
                activity.toast.show();
                break;
        }

    }

}
