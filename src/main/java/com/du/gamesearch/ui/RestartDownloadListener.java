/*
 * Handles the outcome of restarting a download started from an ItemClickListener5. Only a failed
 * restart has an effect: it posts message 1002 with the item and result to the activity's handler,
 * which is reached through the owner chain. The other two callbacks are empty.
 */
package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

class RestartDownloadListener implements DownloadListener {
    final ItemClickListener5 owner;
    private final GameItem item;

    RestartDownloadListener(ItemClickListener5 owner, GameItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onDownloadResult(String packageName, boolean success, long fileSize, String filePath, Integer result) {
        // Not used here
    }

    @Override
    public void onRestartDownloadResult(String packageName, String url, boolean success, Integer result) {
        if (!success) {
            Message msg = new Message();
            msg.what = 1002;
            msg.obj = this.item;
            // The result is unboxed into arg1, so on failure it must not be null.
            msg.arg1 = result;
            owner.owner.activity.handler.sendMessage(msg);
        }
    }

    @Override
    public void onResumeDownloadResult(String packageName, boolean success, Integer result) {
        // Not used here
    }
}
