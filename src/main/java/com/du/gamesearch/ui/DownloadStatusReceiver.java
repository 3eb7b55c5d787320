/*
 * Keeps the fast-rising page in step with the comment broadcast. It acts only once the page has a
 * result and the broadcast's package is one the page tracks in extraMap. Any other action, package
 * or state leaves everything unchanged, and no result code is put in arg1.
 */
package com.du.gamesearch.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.du.gamesearch.broadcast.BroadcastActions;
import com.du.gamesearch.mode.GameItem;

/**
 * On the comment broadcast, clears needComment on the matching item and posts 1001 with it to
 * the page handler.
 */
class DownloadStatusReceiver extends BroadcastReceiver {
    final GameOrderFastRising owner;

    DownloadStatusReceiver(GameOrderFastRising fastRising) {
        this.owner=fastRising;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(BroadcastActions.CommentBroadcast)) {
            // While pageResult is still null the broadcast is dropped, not queued for later, so an
            // early broadcast has no effect on items loaded afterwards.
            if(owner.pageResult!=null) {
                String pkgName = intent.getStringExtra("pkgname");

                // extraMap is looked up by the "pkgname" extra; a package the page does not hold
                // yields null and is ignored.
                GameItem item=(GameItem) owner.extraMap.get(pkgName);
                if(item!=null) {
                    item.needComment=false;
                    Message message = new Message();
                    message.what = 1001;
                    message.obj = item;
                    owner.uiHandler.sendMessage(message);
                }
            }

        }
    }

}
