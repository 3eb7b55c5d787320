/*
 * Calls DownloadManager.removeAllPackages and then messages the handler held in updateHandler,
 * which RemoveDataClickListener sets to a RemoveDataHandler before starting this runnable's
 * thread.
 */
package com.du.gamesearch.ui;

import android.os.Handler;
import android.os.Message;

import com.du.gamesearch.app.DownloadManager;

class RemoveDataRunnable implements Runnable
{
    final RemoveDataClickListener removeDataListener;

    RemoveDataRunnable(RemoveDataClickListener listener)
    {
        super();
        removeDataListener = listener;
    }

    public void run()
    {
        try
        {
            DownloadManager.removeAllPackages();
        }
        catch (Exception exception) { }
        // Reached even if removal threw, since the exception is swallowed, so the handler gets its
        // completion message either way.
        Handler handler = removeDataListener.settingsActivity.updateHandler;
        Message message = removeDataListener.settingsActivity.updateHandler.obtainMessage();
        handler.sendMessage(message);
    }
}
