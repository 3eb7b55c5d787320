/*
 * Holds the fragment and the game item given at construction. On a failed first download it hands
 * the item and the error code to the fragment's handler as message 1001. Successful results and
 * the resume and restart callbacks are ignored.
 */
package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

/**
 * Reports a failed download to the application's UI handler.
 */
class DownloadFailedListener implements DownloadListener {
    final GameNewFragement owner;
    private final GameItem task;

    DownloadFailedListener(GameNewFragement owner, GameItem task) {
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
        // arg1 is an int, so the Integer error is unboxed and must not be null when result is
        // false.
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
