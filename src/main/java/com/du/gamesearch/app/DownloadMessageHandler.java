/*
 * Handles messages on whatever Looper it is built with. The what values 10 and 11 show a toast
 * built from a string resource with the application context, and 12 opens a dialog on the Activity
 * carried in the message.
 */
package com.du.gamesearch.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.du.gamesearch.R;
import com.du.gamesearch.ui.ToastUtils;
import com.du.gamesearch.view.DialogHelper;

class DownloadMessageHandler extends Handler {

    DownloadMessageHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message message) {
        Context context = GameTingApplication.getInstance();
        // Any other what value is ignored.
        switch (message.what) {
            case 10:
                ToastUtils.showToast(context, context.getString(R.string.file_deleted));
                break;

            case 11:
                ToastUtils.showToast(context, context.getString(R.string.parse_file_error));
                break;

            case 12:
                // For what 12, obj must be an ActivityEntry; any other type throws
                // ClassCastException here.
                ActivityEntry entry = (ActivityEntry) message.obj;
                DialogHelper.showDialog(entry.activity, 100, entry.title, null, null);
                break;
        }
    }
}
