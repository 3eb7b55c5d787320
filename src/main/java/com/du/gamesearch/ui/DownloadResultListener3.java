/*
 * Download callback for one GameItem that behaves like DownloadResultErrorListener. Only a failed
 * first download is reported, as a what-1001 message holding the item and the result code, sent to
 * the fragment's uiHandler; restart and resume results are ignored.
 */
package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

class DownloadResultListener3 implements DownloadListener {

    final GameRecommendFragement fragment;
    private final GameItem appInfo;

    DownloadResultListener3(GameRecommendFragement fragment, GameItem appInfo) {
        this.fragment = fragment;
        this.appInfo = appInfo;
    }

    @Override
    public void onDownloadResult(String url, boolean successful, long downloadId, String savePath, Integer resultCode) {
        // A successful result sends nothing from here. For a failure, the code in arg1 matters to
        // RecommendUpdateHandler, whose status-256 branch restarts only when arg1 is 0.
        if (!successful) {
            Message message = new Message();
            message.what = 1001;
            message.obj = appInfo;
            // resultCode is unboxed into arg1 and must be non-null. The message goes to
            // the fragment's own handler.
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
