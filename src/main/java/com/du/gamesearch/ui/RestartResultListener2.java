package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

/**
 * Listener for one GameItem that reports only a failed restart. Initial download and resume
 * callbacks do nothing.
 */
class RestartResultListener2 implements DownloadListener {

    final GameRecommendFragement fragment;
    private final GameItem appInfo;

    RestartResultListener2(GameRecommendFragement fragment, GameItem appInfo) {
        this.fragment = fragment;
        this.appInfo = appInfo;
    }

    @Override
    public void onDownloadResult(String arg0, boolean arg1, long arg2,
                                 String arg3, Integer arg4) {

    }

    @Override
    public void onRestartDownloadResult(String arg0, String arg1,
                                        boolean arg2, Integer arg3) {
        if (!arg2) {
            Message message = new Message();
            message.what = 1001;
            message.obj = appInfo;
            // The Integer code is unboxed into arg1 and must be non-null. The message goes to
            // fragment's own handler.
            message.arg1 = arg3;
            fragment.uiHandler.sendMessage(message);
        }
    }

    @Override
    public void onResumeDownloadResult(String arg0, boolean arg1, Integer arg2) {

    }
}
