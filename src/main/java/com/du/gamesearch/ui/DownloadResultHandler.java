/*
 * Callback for a download started from a recommendation row. When the start fails, it posts
 * message 1001 with the game and error code to the recommend fragment's uiHandler, which it
 * reaches through the click listener's adapter. Resume and restart callbacks do nothing.
 */
package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

class DownloadResultHandler implements DownloadListener {
    private final GameItem game;
    final GameItemClickListener5 listener;

    DownloadResultHandler(GameItemClickListener5 gameitemclicklistener5, GameItem gameitem) {
        super();
        listener = gameitemclicklistener5;
        game = gameitem;
    }

    @Override
    public void onResumeDownloadResult(String down, boolean resume, Integer rescode) {
    }

    @Override
    public void onRestartDownloadResult(String down, String path, boolean restart, Integer rescode) {
    }

    @Override
    public void onDownloadResult(String down, boolean download, long downloadid, String errmsg,
            Integer rescode) {
        // A successful start posts nothing. rescode is unboxed into arg1, so it must be non-null
        // here.
        if (!download) {
            Message msg = new Message();
            msg.what = 1001;
            msg.obj = game;
            msg.arg1 = rescode;
            listener.adapter.fragment.uiHandler.sendMessage(msg);
        }
    }
}
