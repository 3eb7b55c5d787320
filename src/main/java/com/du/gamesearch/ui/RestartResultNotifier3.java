/*
 * Reports a failed restart back to the screen. GameActionClickListener uses one in its status 32
 * branch. Of the three callbacks, only onRestartDownloadResult acts: when result is false, it
 * posts message 1002 with the game and the error code to the activity's handler.
 */
package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

class RestartResultNotifier3 implements DownloadListener {
    /**
     * This listener reaches the activity through parent.owner.activity.handler.
     */
    final GameActionClickListener parent;

    private final GameItem game;
    RestartResultNotifier3(GameActionClickListener gamelistener, GameItem gameItem) {
        parent = gamelistener;
        game = gameItem;
    }
    @Override
    public void onDownloadResult(String url, boolean result, long totalBytes, String savePath, Integer errorCode) {

    }

    @Override
    public void onResumeDownloadResult(String url, boolean result, Integer errorCode) {

    }
    @Override
    public void onRestartDownloadResult(String oldUrl, String newUrl, boolean result, Integer errorCode) {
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


}
