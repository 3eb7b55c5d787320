/*
 * Restart callback that RecommendUpdateHandler creates when it retries a download from its
 * status-256 branch. A failed restart is posted back as a what-1001 message with the item and
 * reason, routed through handler.fragment.uiHandler. A non-zero reason makes that branch show the
 * retry label instead of restarting again. The other callbacks do nothing.
 */
package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

class RetryDownloadListener implements DownloadListener {

    final RecommendUpdateHandler handler;
    private final GameItem appInfo;

    RetryDownloadListener(RecommendUpdateHandler handler, GameItem appInfo) {
        this.handler = handler;
        this.appInfo = appInfo;
    }

    @Override
    public void onDownloadResult(String url, boolean successful, long downloadId, String savePath, Integer reason) {
    }

    @Override
    public void onRestartDownloadResult(String url, String savePath, boolean successful, Integer reason) {
        if (!successful) {
            Message message = new Message();
            message.what = 1001;
            message.obj = appInfo;
            message.arg1 = reason;
            handler.fragment.uiHandler.sendMessage(message);
        }
    }

    @Override
    public void onResumeDownloadResult(String url, boolean successful, Integer reason) {
    }
}
