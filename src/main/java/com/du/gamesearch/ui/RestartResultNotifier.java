/*
 * Reports a failed restart of a download whose install has already failed at least twice (status
 * 256 in ItemClickListener). When onRestartDownloadResult gets res false, it sends 1001 with the
 * item and the result code in arg1 to the page handler. The start and resume callbacks do nothing.
 */
package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

class RestartResultNotifier implements  DownloadListener{
    final ItemClickListener parent;
    private final GameItem item;

    RestartResultNotifier(ItemClickListener clickListener, GameItem gameItem) {
        this.parent = clickListener;
        this.item = gameItem;

    }

    @Override
    public void onRestartDownloadResult(String pkgName, String savePath,
                                        boolean res, Integer result) {
        if (!res) {
            Message message = new Message();
            message.what = 1001;
            message.obj =item;
            message.arg1 = result;
            // The handler is reached through the click listener's adapter and its page, so the
            // failure is shown on the page where the row was tapped.
            parent.holder.orderActivity.uiHandler.sendMessage(message);
        }

    }

    @Override
    public void onResumeDownloadResult(String pkgName, boolean res,
                                       Integer result) {

    }

    @Override
    public void onDownloadResult(String pkgName, boolean res,
                                 long downloadId, String filePath, Integer result) {

    }

}
