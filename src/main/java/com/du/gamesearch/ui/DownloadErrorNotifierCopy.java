/*
 * Posts message 1002 to the activity's handler when a download for the game given at construction
 * fails; restart and resume callbacks do nothing.
 */
package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

/**
 * 下载出错提示（拷贝）
 */
class DownloadErrorNotifierCopy implements DownloadListener {
    @Override
    public void onDownloadResult(String url, boolean success, long downloadId, String
            saveFilePath, Integer result) {
        // Successful downloads send nothing; on failure the handler gets the GameItem in obj and
        // the result code in arg1.
        if (!success) {
            Message msg = new Message();
            msg.what = 1002;
            msg.obj = gameItem;
            msg.arg1 = result.intValue();
            activity.handler.sendMessage(msg);
        }
    }

    @Override
    public void onRestartDownloadResult(String url, String newSaveFilePath, boolean success, Integer result) {

    }

    @Override
    public void onResumeDownloadResult(String url, boolean success, Integer result) {

    }

    final DevMoreGamesActivity activity;
    private final GameItem gameItem;

    DownloadErrorNotifierCopy(DevMoreGamesActivity activity, GameItem item) {
        this.activity = activity;
        this.gameItem = item;
    }
}
