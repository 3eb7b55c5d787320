/*
 * Reports a failed new download back to the screen. GameActionClickListener hands one of these to
 * DownloadManager.startDownload in its 16384 branch. Of the three callbacks, only onDownloadResult
 * acts: when result is false, it posts message 1002 carrying the game and the error code to the
 * owning activity's handler.
 */
package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

class DownloadResultNotifier3 implements DownloadListener {
    /**
     * This listener reaches the activity through parent.owner.activity.handler.
     */
    final GameActionClickListener parent;

    private final GameItem game;
    DownloadResultNotifier3(GameActionClickListener gamelistener, GameItem gameItem) {
        parent = gamelistener;
        game = gameItem;
    }
    @Override
    public void onDownloadResult(String url, boolean result, long totalBytes, String savePath, Integer errorCode) {
        if(!result) {
            Message msg = new Message();
            msg.what = 1002;
            msg.obj = game;
            // arg1 is an int, so a null errorCode would throw NullPointerException when it is
            // unboxed.
            msg.arg1 = errorCode;
            parent.owner.activity.handler.sendMessage(msg);
        }

    }

    @Override
    public void onResumeDownloadResult(String url, boolean result, Integer errorCode) {

    }
    @Override
    public void onRestartDownloadResult(String oldUrl, String newUrl, boolean result, Integer errorCode) {

    }


}
