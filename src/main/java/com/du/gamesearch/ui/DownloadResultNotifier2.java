/*
 * Download-start callback used for rows whose task is built from packageMode data. A failed start
 * sends message 1001 with the game and error code to the recommend fragment's uiHandler. Resume
 * and restart results are ignored.
 */
package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

class DownloadResultNotifier2 implements DownloadListener {
    private final GameItem game;
    final GameItemClickListener5 listener;

    DownloadResultNotifier2(GameItemClickListener5 gameitemclicklistener5, GameItem gameitem) {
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
        // Only failure is reported. rescode must be non-null because it is unboxed into arg1.
        if (!download) {
            Message msg = new Message();
            msg.what = 1001;
            msg.obj = game;
            msg.arg1 = rescode;
            listener.adapter.fragment.uiHandler.sendMessage(msg);
        }
    }
}
