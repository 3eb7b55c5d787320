/*
 * Download listener for one GameItem that reacts only to restart results; the other two callbacks
 * ignore their input.
 */
package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

//重启下载监听器
class DownloadResultListener5 implements DownloadListener {
    final MoreClassGameActivity activity;

    private final GameItem item;

    DownloadResultListener5(MoreClassGameActivity moreClassGameActivity, GameItem item) {
        this.activity = moreClassGameActivity;
        this.item = item;
    }

    @Override
    public void onDownloadResult(String url, boolean result, long downloaded,
                                 String fileName, Integer what) {
    }

    @Override
    public void onResumeDownloadResult(String url, boolean result,
                                       Integer what) {
    }

    @Override
    public void onRestartDownloadResult(String url, String oldappname,
                                        boolean result, Integer what) {
        // A failed restart is reported to the activity's handler as message 1002 carrying the
        // item, with the request code in arg1.
        if (!result) {
            Message msg = new Message();
            msg.what = 1002;
            msg.obj = item;
            // Assigning the Integer to the int arg1 unboxes it, so what must be non-null here.
            msg.arg1 = what;
            activity.handler.sendMessage(msg);
        }

    }

}
