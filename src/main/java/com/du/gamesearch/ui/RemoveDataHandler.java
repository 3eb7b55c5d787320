/*
 * Receives the completion message from RemoveDataRunnable, then sends message 0 to the settings
 * activity's messageHandler and broadcasts a data-changed notice through BroadcastActions with the
 * application context.
 */
package com.du.gamesearch.ui;

import android.os.Handler;
import android.os.Message;

import com.du.gamesearch.app.GameTingApplication;
import com.du.gamesearch.broadcast.BroadcastActions;

class RemoveDataHandler extends Handler
{
    final RemoveDataClickListener removeDataListener;

    RemoveDataHandler(RemoveDataClickListener listener)
    {
        super();
        removeDataListener = listener;
    }

    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        removeDataListener.settingsActivity.messageHandler.sendEmptyMessage(0);
        BroadcastActions.getInstance(GameTingApplication.getInstance().getApplicationContext()).notifyDataChanged();
    }
}
