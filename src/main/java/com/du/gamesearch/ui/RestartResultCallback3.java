/*
 * Reports only a failed restart of one game item's download to the search activity's handler;
 * download and resume results are ignored.
 */
package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

class RestartResultCallback3 implements DownloadListener {
    private final GameItem item;
    final SearchResultActivity activity;

    RestartResultCallback3(SearchResultActivity activity,final GameItem item){
        this.activity=activity;
        this.item=item;
    }

    @Override
    public void onDownloadResult(String pkg, boolean success, long totalSize, String path, Integer status) {

    }

    @Override
    public void onResumeDownloadResult(String pkg, boolean success,Integer status) {

    }

    @Override
    public void onRestartDownloadResult(String pkg, String path, boolean success, Integer status) {
        // On failure, message 1001 carries the item in obj and the status in arg1 so the item's
        // row can be redrawn. A successful restart posts nothing.
        if (!success) {
            Message msg = new Message();
            msg.what = 1001;
            msg.obj=item;
            msg.arg1=status;
            activity.handler.sendMessage(msg);
        }
    }
}
