/*
 * Download callback tied to one GameItem that reports only a failed first download. It posts a
 * what-1001 message with the item in obj and the result code in arg1 to the fragment's uiHandler.
 * Successes post nothing, and the restart and resume callbacks do nothing.
 */
package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

class DownloadResultErrorListener implements DownloadListener {

    final GameRecommendFragement fragment;
    private final GameItem appInfo;

    DownloadResultErrorListener(GameRecommendFragement fragment, GameItem appInfo) {
        this.fragment = fragment;
        this.appInfo = appInfo;
    }

    @Override
    public void onDownloadResult(String url, boolean successful, long downloadId,
                                 String savePath, Integer resultCode) {

        if (!successful) {
            Message message = new Message();
            message.what = 1001;
            message.obj = appInfo;
            // In RecommendUpdateHandler a non-zero arg1 keeps a status-256 row on the retry label
            // instead of restarting the download.
            message.arg1 = resultCode;
            fragment.uiHandler.sendMessage(message);
        }
    }

    @Override
    public void onRestartDownloadResult(String url, String savePath,
                                        boolean successful, Integer reason) {

    }

    @Override
    public void onResumeDownloadResult(String url, boolean successful, Integer reason) {

    }
}
