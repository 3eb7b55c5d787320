/*
 * Listener that the status 256 branch of DownloadStatusHandler3 passes to
 * DownloadManager.restartDownload for one GameItem. Only onRestartDownloadResult acts: a failed
 * restart sends a 1002 message with the item and error code to the activity's handler, which it
 * reaches through the handler that created it.
 */
package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

class RestartDownloadListener4 implements DownloadListener
{
	final DownloadStatusHandler3 handler;
    private final GameItem item;

    RestartDownloadListener4(DownloadStatusHandler3 downloadstatushandler1, GameItem gameitem)
    {
        super();
    	handler = downloadstatushandler1;
        item = gameitem;
    }

    public void onDownloadResult(String s, boolean flag, long l, String s1, Integer integer)
    {
    }

    public void onRestartDownloadResult(String s, String s1, boolean flag, Integer integer)
    {
        if(!flag)
        {
            Message message = new Message();
            message.what = 1002;
            message.obj = item;
            // integer must be non-null when flag is false, since intValue() is called on it.
            message.arg1 = integer.intValue();
            handler.activity.handler.sendMessage(message);
        }
    }

    public void onResumeDownloadResult(String s, boolean flag, Integer integer)
    {
    }
}
