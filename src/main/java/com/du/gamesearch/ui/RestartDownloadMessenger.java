/*
 * Reports a failed download restart to the activity. On failure it sends code 1002 with the
 * GameItem in obj and the result code in arg1, letting the handler redraw that item. Success and
 * the other two callbacks do nothing.
 */
package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

class RestartDownloadMessenger implements DownloadListener {
    final ItemClickListener5 owner;
    private final GameItem item;

    RestartDownloadMessenger(ItemClickListener5 owner, GameItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onDownloadResult(String pkgName, boolean success, long fileSize, String filePath, Integer result) {
    }

    @Override
    public void onRestartDownloadResult(String pkgName, String filePath, boolean success, Integer result) {
        if (!success) {
            Message msg = new Message();
            msg.what = 1002;
            msg.obj = this.item;
            // Because result is unboxed here, it must be non-null whenever success is false.
            msg.arg1 = result;
            owner.owner.activity.handler.sendMessage(msg);
        }
    }

    @Override
    public void onResumeDownloadResult(String pkgName, boolean success, Integer result) {
    }
}
