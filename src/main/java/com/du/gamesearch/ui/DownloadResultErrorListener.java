package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

/**
 * Listener for one GameItem that reports only a failed first download. Restart and resume
 * callbacks do nothing.
 */
class DownloadResultErrorListener implements DownloadListener {

    final GameRecommendFragement fragment;
    private final GameItem appInfo;

    DownloadResultErrorListener(GameRecommendFragement fragment, GameItem appInfo) {
        this.fragment = fragment;
        this.appInfo = appInfo;
    }

    @Override
    public void onDownloadResult(String arg0, boolean arg1, long arg2,
                                 String arg3, Integer resultCode) {

        if (!arg1) {
            Message message = new Message();
            message.what = 1001;
            message.obj = appInfo;
            // The Integer code is unboxed, so a null code throws here. A successful result sends
            // nothing.
            message.arg1 = resultCode;
            fragment.uiHandler.sendMessage(message);
        }
    }

    @Override
    public void onRestartDownloadResult(String arg0, String arg1,
                                        boolean arg2, Integer arg3) {

    }

    @Override
    public void onResumeDownloadResult(String arg0, boolean arg1, Integer arg2) {

    }
}
