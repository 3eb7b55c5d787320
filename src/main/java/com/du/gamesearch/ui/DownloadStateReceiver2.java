/*
 * Reacts to comment broadcasts for GameRecommendFragement. It marks the matching game as no longer
 * needing a comment, then posts message 1001 with that game to the fragment's uiHandler so its row
 * can be redrawn.
 */
package com.du.gamesearch.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.du.gamesearch.broadcast.BroadcastActions;
import com.du.gamesearch.mode.GameItem;

class DownloadStateReceiver2 extends BroadcastReceiver {
    final GameRecommendFragement fragment;

    DownloadStateReceiver2(GameRecommendFragement gamerecommendfragement) {
        super();
        fragment = gamerecommendfragement;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only CommentBroadcast is handled, and only once gameItems exists. The game is found
        // in gameMap by the "pkgname" extra.
        if ((action.equals(BroadcastActions.CommentBroadcast)) && fragment.gameItems != null) {
            String pkgName = intent.getStringExtra("pkgname");
            GameItem gameListItem = (GameItem) fragment.gameMap.get(pkgName);
            // A package name missing from gameMap ends handling silently.
            if (gameListItem != null) {
                // The flag is cleared before posting, so the handler already sees the new value
                // when it processes message 1001.
                gameListItem.needComment = false;
                Message msg = new Message();
                msg.what = 1001;
                msg.obj = gameListItem;
                fragment.uiHandler.sendMessage(msg);
            }
        }
    }

}
