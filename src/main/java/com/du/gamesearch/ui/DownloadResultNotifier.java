/*
 * Reports a failed first download back to the list page. When the download manager calls
 * onDownloadResult with res false, it sends message 1001 to the page handler, carrying the clicked
 * item and the result code in arg1. A successful result sends nothing, and the restart and resume
 * callbacks are left empty.
 */
package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

class DownloadResultNotifier implements DownloadListener {
    final ItemClickListener parent;
    private final GameItem item;

    DownloadResultNotifier(ItemClickListener clickListener, GameItem gameItem) {
        this.parent = clickListener;
        this.item = gameItem;

    }

    @Override
    public void onRestartDownloadResult(String pkgName, String savePath,
                                        boolean res, Integer result) {

    }

    @Override
    public void onResumeDownloadResult(String pkgName, boolean res,
                                       Integer result) {

    }

    @Override
    public void onDownloadResult(String pkgName, boolean res,
                                 long downloadId, String filePath, Integer result) {
        if (!res) {
            Message message = new Message();
            message.what = 1001;
            message.obj =item;
            message.arg1 = result;
            // The handler is reached through the click listener, its adapter and the adapter's
            // page, so the message lands on the same page whose row was tapped.
            parent.holder.orderActivity.uiHandler.sendMessage(message);
        }
    }

}
