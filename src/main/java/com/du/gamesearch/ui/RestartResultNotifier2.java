/*
 * Restart callback used when a row's download is restarted after repeated failures. A failed
 * restart posts message 1001 with the game and error code to the recommend fragment's uiHandler.
 * The other callbacks are ignored.
 */
package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

class RestartResultNotifier2 implements DownloadListener {
    private final GameItem game;
    final GameItemClickListener5 listener;

    RestartResultNotifier2(GameItemClickListener5 gameitemclicklistener5, GameItem gameitem) {
        super();
        listener = gameitemclicklistener5;
        game = gameitem;
    }

    @Override
    public void onResumeDownloadResult(String down, boolean resume, Integer rescode) {
    }

    @Override
    public void onDownloadResult(String down, boolean download, long downloadid, String errmsg,
            Integer rescode) {
    }

    @Override
    public void onRestartDownloadResult(String down, String path, boolean restart, Integer rescode) {
        // Only failure is reported. rescode must be non-null, since it is unboxed into arg1.
        if (!restart) {
            Message msg = new Message();
            msg.what = 1001;
            msg.obj = game;
            msg.arg1 = rescode;
            listener.adapter.fragment.uiHandler.sendMessage(msg);
        }
    }
}
