/*
 * Reports failed download restarts for one game item to the activity's handler. Only
 * onRestartDownloadResult acts: when flag is false it sends message 1002 with the item as obj. The
 * other two callbacks do nothing.
 */
package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

class RestartDownloadListener3 implements DownloadListener {
    private final GameItem item;
    final DownloadStatusHandler2 parent;

    RestartDownloadListener3(DownloadStatusHandler2 downloadstatushandler2, GameItem gameitem) {
        super();
        parent = downloadstatushandler2;
        item = gameitem;
    }

    @Override
    public void onDownloadResult(String s, boolean flag, long l, String s1, Integer integer) {
    }

    @Override
    public void onRestartDownloadResult(String s, String s1, boolean flag, Integer integer) {
        if(!flag) {
            Message message = new Message();
            message.what = 1002;
            message.obj = item;
            // intValue unboxes the Integer, so on the failure path a null value throws
            // NullPointerException before the message is sent.
            message.arg1 = integer.intValue();
            parent.activity.handler.sendMessage(message);
        }
    }

    @Override
    public void onResumeDownloadResult(String s, boolean flag, Integer integer) {
    }
}
