/*
 * Download callback for one GameItem on ApplicationBest. When onDownloadResult reports failure, it
 * sends message 1001 carrying the item and request type. Successes and the resume and restart
 * callbacks do nothing.
 */
package com.du.gamesearch.ui.application;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

class BestDownloadListener2 implements DownloadListener {
    final ApplicationBest best;
    private final GameItem item;

    BestDownloadListener2(ApplicationBest applicationBest, GameItem info) {
        this.best = applicationBest;
        this.item = info;
    }

    @Override
    public void onDownloadResult(String pkgName, boolean isSuccess, long offset,
            String listener, Integer requestType) {
        if (!isSuccess) {
            Message message = new Message();
            message.what = 1001;
            message.obj = item;
            // requestType is unboxed into arg1, so a null value would throw a NullPointerException
            // here.
            message.arg1 = requestType;
            // The message goes through the static ApplicationBest.instance, not through the best
            // field set in the constructor.
            ApplicationBest.instance.uiHandler.sendMessage(message);
        }
    }

    @Override
    public void onResumeDownloadResult(String url, boolean isSuccess,
            Integer requestType) {
    }

    @Override
    public void onRestartDownloadResult(String url, String posIndex,
            boolean isSuccess, Integer requestType) {
    }
}
