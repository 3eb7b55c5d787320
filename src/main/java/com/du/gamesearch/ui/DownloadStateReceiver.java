/*
 * Listens for the comment broadcast. When the package named in the intent is in the activity's
 * game map, it clears that item's needComment flag and sends message 1002 with the item, so the
 * activity's handler redraws it.
 */
package com.du.gamesearch.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.du.gamesearch.broadcast.BroadcastActions;
import com.du.gamesearch.mode.GameItem;

class DownloadStateReceiver extends BroadcastReceiver {

    final DevMoreGamesActivity activity;


    DownloadStateReceiver(DevMoreGamesActivity devMoreGamesActivity) {
        activity = devMoreGamesActivity;
    }

    public void onReceive(Context context, Intent intent) {
        // Comment broadcasts are ignored while the activity's searchResult is null.
        if (intent.getAction().equals(BroadcastActions.CommentBroadcast) && this.activity.searchResult != null) {
            String packageName = intent.getStringExtra("pkgname");
            // The "pkgname" extra is the map key, and a package that is not in the map sends
            // nothing.
            GameItem targetItem = (GameItem) this.activity.gameMap.get(packageName);
            if (targetItem != null) {
                targetItem.needComment = false;
                Message refreshMsg = new Message();
                refreshMsg.what = 1002;
                refreshMsg.obj = targetItem;
                this.activity.handler.sendMessage(refreshMsg);
            }
        }
    }
}
