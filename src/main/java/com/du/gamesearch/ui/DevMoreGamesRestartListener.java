/*
 * Receives download callbacks for one game in DevMoreGamesActivity and reacts only to a failed
 * restart. On failure it passes the game and error code to the activity's handler as message 1002;
 * resume and download results are ignored.
 */
package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

class DevMoreGamesRestartListener implements DownloadListener {
    private final GameItem game;
    final DevMoreGamesActivity activity;

    DevMoreGamesRestartListener(DevMoreGamesActivity devmoreact,
            GameItem gameItem) {
        super();
        activity = devmoreact;
        game = gameItem;
    }

    @Override
    public void onResumeDownloadResult(String packageName, boolean restart,
            Integer errorCode) {

    }

    @Override
    public void onRestartDownloadResult(String packageName, String extra,
            boolean restart, Integer errorCode) {

        // A successful restart posts nothing. errorCode is unboxed into arg1, so it must be
        // non-null when restart is false.
        if (!restart) {
            Message msg = new Message();
            msg.what = 1002;
            msg.obj = game;
            msg.arg1 = errorCode;
            activity.handler.sendMessage(msg);
        }

    }

    @Override
    public void onDownloadResult(String packageName, boolean download,
            long validateTime, String sign, Integer errorCode) {

    }

}
