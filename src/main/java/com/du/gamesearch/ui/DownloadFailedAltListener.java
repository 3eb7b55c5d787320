/*
 * Download callback bound to one game item. A failed download posts message 1001 to the owning
 * fragment's handler, with the item as obj and the error code as arg1. Successes and the resume
 * and restart callbacks do nothing.
 */
package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

class DownloadFailedAltListener implements DownloadListener {
    final GameNewFragement owner;
    private final GameItem task;

    DownloadFailedAltListener(GameNewFragement owner, GameItem task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void onDownloadResult(String url, boolean result, long fileSize,
            String path, Integer error) {
        if (result) {
            return;
        }

        Message msg = new Message();
        msg.what = 1001;
        msg.obj = task;
        // The error is unboxed here, so a failure must arrive with a non-null code.
        msg.arg1 = error;
        owner.handler.sendMessage(msg);
    }

    @Override
    public void onResumeDownloadResult(String originUrl, boolean result,
            Integer error) {
    }

    @Override
    public void onRestartDownloadResult(String originUrl, String newUrl,
            boolean result, Integer error) {
    }
}
