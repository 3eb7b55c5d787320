/*
 * Reports a failed download of one game item to the application-wide UI handler, not to the
 * activity's handler; successful downloads and the resume and restart results are ignored.
 */
package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.ui.application.ApplicationBest;

class AppDownloadResultCallback implements DownloadListener {
    private final GameItem item;
    final SearchResultActivity activity;

    AppDownloadResultCallback(SearchResultActivity activity,final GameItem item){
        this.activity=activity;
        this.item=item;
    }

    @Override
    public void onDownloadResult(String pkg, boolean success, long totalSize, String path, Integer status) {
        // Only a failure posts a message: 1001 carries the item in obj and the status code in
        // arg1, so the handler can find that item's row and redraw it.
        if (!success) {
            Message msg = new Message();
            msg.what = 1001;
            msg.obj=item;
            msg.arg1=status;
            ApplicationBest.instance.uiHandler.sendMessage(msg);
        }
    }

    @Override
    public void onResumeDownloadResult(String pkg, boolean success,Integer status) {

    }

    @Override
    public void onRestartDownloadResult(String pkg, String path, boolean success, Integer status) {

    }
}
