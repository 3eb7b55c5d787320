/*
 * Download listener bound to one GameItem that reacts only to onDownloadResult: a failed result
 * becomes a message with code 1002, the item in obj and the error code in arg1, sent to the
 * activity's handler so that item's row can be redrawn.
 */
package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

class DownloadResultListener4 implements DownloadListener
{
	final MoreClassGameActivity activity;
    private final GameItem item;

    DownloadResultListener4(MoreClassGameActivity moreclassgameactivity, GameItem gameitem)
    {
        super();
        activity = moreclassgameactivity;
        item = gameitem;
    }

    public void onDownloadResult(String s, boolean flag, long l, String s1, Integer integer)
    {
        if(!flag)
        {
            Message message = new Message();
            message.what = 1002;
            message.obj = item;
            // integer must be non-null whenever flag is false, since intValue() is called on it.
            message.arg1 = integer.intValue();
            activity.handler.sendMessage(message);
        }
    }

    /**
     * Restart and resume outcomes are not reported for this item.
     */
    public void onRestartDownloadResult(String s, String s1, boolean flag, Integer integer)
    {
    }

    public void onResumeDownloadResult(String s, boolean flag, Integer integer)
    {
    }
}
