/*
 * Callback for one game item that reacts only to a restarted download. When the restart fails, it
 * sends message 1001 with the item and the error code to the fragment's handler; plain download
 * and resume results are ignored.
 */
package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

class RestartFailedListener implements DownloadListener {
    final GameNewFragement owner;
    private final GameItem task;

    RestartFailedListener(GameNewFragement owner, GameItem task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void onDownloadResult(String url, boolean result, long fileSize, String path,
            Integer error) {

    }

    @Override
    public void onResumeDownloadResult(String originUrl, boolean result, Integer error) {

    }

    @Override
    public void onRestartDownloadResult(String originUrl, String newUrl, boolean result,
            Integer error) {
        if (result) {
            return;
        }
        Message msg = new Message();
        msg.what = 1001;
        msg.obj = task;
        // A failed restart must carry a non-null error, because it is unboxed into arg1.
        msg.arg1 = error;
        owner.handler.sendMessage(msg);
    }

}
