/*
 * Download callback tied to one GameItem that reports only a failed resume. onResumeDownloadResult
 * posts a what-1001 message with the item in obj and the reason in arg1 to the fragment's
 * uiHandler. First-download and restart results are dropped, and a successful resume posts
 * nothing. Apart from logging, RecommendUpdateHandler reads arg1 only in its status-256 branch.
 */
package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

class ResumeResultListener2 implements DownloadListener {

    final GameRecommendFragement fragment;
    private final GameItem appInfo;

    ResumeResultListener2(GameRecommendFragement fragment, GameItem appInfo) {
        this.fragment = fragment;
        this.appInfo = appInfo;
    }

    @Override
    public void onDownloadResult(String url, boolean successful, long downloadId,
                                 String savePath, Integer reason) {

    }

    @Override
    public void onRestartDownloadResult(String url, String savePath,
                                        boolean successful, Integer reason) {

    }

    @Override
    public void onResumeDownloadResult(String url, boolean successful, Integer reason) {
        if (!(successful)) {
            Message message = new Message();
            message.what = 1001;
            message.obj = appInfo;
            // The Integer code is unboxed into arg1 and must be non-null. The message goes to
            // fragment's own handler.
            message.arg1 = reason;
            fragment.uiHandler.sendMessage(message);
        }
    }
}
