package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

/**
 * Reports the result of a retry started by RecommendUpdateHandler. Only a failed restart is acted
 * on.
 */
class RetryDownloadListener implements DownloadListener {

    final RecommendUpdateHandler handler;
    private final GameItem appInfo;

    RetryDownloadListener(RecommendUpdateHandler handler, GameItem appInfo) {
        this.handler = handler;
        this.appInfo = appInfo;
    }

    @Override
    public void onDownloadResult(String arg0, boolean arg1, long arg2, String arg3, Integer arg4) {
    }

    @Override
    public void onRestartDownloadResult(String arg0, String arg1, boolean arg2, Integer arg3) {
        if (!arg2) {
            Message message = new Message();
            message.what = 1001;
            message.obj = appInfo;
            // The Integer code must be non-null to unbox. The failure is posted to the fragment's
            // uiHandler so the row redraws.
            message.arg1 = arg3;
            handler.fragment.uiHandler.sendMessage(message);
        }
    }

    @Override
    public void onResumeDownloadResult(String arg0, boolean arg1, Integer arg2) {
    }
}
