package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

/**
 * Failure-only download listener for GameOrderHot. When res is false, it posts 1001 with the item
 * and the result code to the page's uiHandler. Other callbacks
 * do nothing.
 */
class HotDownloadNotifier implements DownloadListener {
    final GameOrderHot parent;
    private final GameItem item;

    HotDownloadNotifier(GameOrderHot hotOrder, GameItem gameItem) {
        this.parent = hotOrder;
        this.item = gameItem;
    }

    @Override
    public void onRestartDownloadResult(String pkgName, String savePath,
                                        boolean res, Integer result) {

    }

    @Override
    public void onDownloadResult(String pkgName, boolean res,
                                 long downloadId, String filePath, Integer result) {
        if (!res) {
            Message message = new Message();
            message.what = 1001;
            message.obj =item;
            message.arg1 = result;
            parent.uiHandler.sendMessage(message);
        }

    }

    @Override
    public void onResumeDownloadResult(String pkgName, boolean res,
                                       Integer result) {

    }

}
