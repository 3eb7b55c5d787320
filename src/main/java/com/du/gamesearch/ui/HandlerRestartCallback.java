/*
 * Listens only for the result of a restart begun by DownloadStatusHandler4. On failure, it posts
 * message 1001 for the same item back through the activity's handler.
 */
package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

class HandlerRestartCallback implements DownloadListener {
    private final GameItem item;
    final DownloadStatusHandler4 handler;

    HandlerRestartCallback(DownloadStatusHandler4 handler,final GameItem item){
        this.handler=handler;
        this.item=item;
    }

    @Override
    public void onDownloadResult(String pkg, boolean success, long totalSize, String path, Integer status) {

    }

    @Override
    public void onResumeDownloadResult(String pkg, boolean success,Integer status) {

    }

    @Override
    public void onRestartDownloadResult(String pkg, String path, boolean success, Integer status) {
        // Only a failure posts. The item sent is the one captured when the restart began; it is
        // not looked up again from pkg.
        if (!success) {
            Message msg = new Message();
            msg.what = 1001;
            msg.obj=item;
            msg.arg1=status;
            handler.activity.handler.sendMessage(msg);
        }
    }
}
