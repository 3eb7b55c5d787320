/*
 * Callback for a download restart started from a retry row. Only a failed restart does anything:
 * it sends message 1002 to the activity's handler with the item, and with the request type in
 * arg1. Because arg1 is then non-zero, that row draws as retry instead of restarting again. The
 * other callbacks do nothing.
 */
package com.du.gamesearch.ui.application;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

class RetryDownloadListener implements DownloadListener {
    final ApplicationCategoryHandler handler;
    private final GameItem info;

    RetryDownloadListener(ApplicationCategoryHandler applicationCategoryHandler,
            GameItem item) {
        this.handler = applicationCategoryHandler;
        this.info = item;
    }

    @Override
    public void onDownloadResult(String pkgName, boolean isSuccess, long offset,
            String listener, Integer requestType) {

    }

    @Override
    public void onResumeDownloadResult(String url, boolean isSuccess,
            Integer requestType) {
    }

    @Override
    public void onRestartDownloadResult(String url, String posIndex,
            boolean isSuccess, Integer requestType) {
        if (!isSuccess) {
            Message message = new Message();
            message.what = 1002;
            message.obj = info;
            message.arg1 = requestType;
            handler.activity.handler.sendMessage(message);
        }
    }
}
