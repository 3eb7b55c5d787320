/*
 * Reports a failed resume of one game's download to the activity by posting message 1002, with the
 * game and the result code, to its handler. Plain download and restart results are ignored.
 */
package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

/**
 * 恢复下载出错提示
 */
class ResumeErrorNotifier implements DownloadListener {
    @Override
    public void onDownloadResult(String url, boolean success, long downloadId, String
            saveFilePath, Integer result) {

    }

    @Override
    public void onRestartDownloadResult(String url, String newSaveFilePath, boolean success, Integer result) {

    }

    @Override
    public void onResumeDownloadResult(String url, boolean success, Integer result) {
        // Successful resumes send nothing; on failure the handler receives the GameItem in obj and
        // the failure code in arg1.
        if (!success) {
            Message msg = new Message();
            msg.what = 1002;
            msg.obj = gameItem;
            msg.arg1 = result.intValue();
            activity.handler.sendMessage(msg);
        }
    }

    final DevMoreGamesActivity activity;
    private final GameItem gameItem;

    ResumeErrorNotifier(DevMoreGamesActivity activity, GameItem item) {
        this.activity = activity;
        this.gameItem = item;
    }
}
