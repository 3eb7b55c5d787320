/*
 * Receiver owned by GameOrderHot that reacts only to the comment broadcast. It finds the GameItem
 * stored in owner.extraMap under the intent's pkgname extra, clears its needComment flag and posts
 * a what-1001 message with that item to the owner's uiHandler so its row can be redrawn.
 */
package com.du.gamesearch.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.du.gamesearch.broadcast.BroadcastActions;
import com.du.gamesearch.mode.GameItem;

class DownloadStatusReceiver2 extends BroadcastReceiver {

    final GameOrderHot owner;

    DownloadStatusReceiver2(GameOrderHot owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(BroadcastActions.CommentBroadcast)) {

            // Until pageResult is set, the broadcast is ignored even if extraMap already holds the
            // package.
            if (owner.pageResult == null) {
                return;
            }

            String pkgname = intent.getStringExtra("pkgname");
            GameItem gameItem = (GameItem) owner.extraMap.get(pkgname);
            if (gameItem != null) {
                gameItem.needComment = false;
                Message message = new Message();
                message.what = 1001;
                message.obj = gameItem;
                owner.uiHandler.sendMessage(message);
            }
        }
    }
}
