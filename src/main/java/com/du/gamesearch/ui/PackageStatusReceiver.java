/*
 * Clears a game's comment prompt when the comment broadcast arrives. The "pkgname" extra is looked
 * up in activity.gameIcons; on a hit, needComment is set to false and message 1002 carries that
 * game to activity.handler for redrawing. Which page must be loaded depends on whether the
 * activity has a page title.
 */
package com.du.gamesearch.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.du.gamesearch.broadcast.BroadcastActions;
import com.du.gamesearch.mode.GameItem;

class PackageStatusReceiver extends BroadcastReceiver {
    final MoreClassGameActivity activity;

    PackageStatusReceiver(MoreClassGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getAction is called before equals, so an intent with no action would throw
        // NullPointerException.
        if (intent.getAction().equals(BroadcastActions.CommentBroadcast)) {
            // With no pageTitle, gamePage must be non-null; with a pageTitle, extraGamePage must
            // be. If the required page is null, the broadcast is dropped. Otherwise the two
            // branches do the same update.
            if (activity.pageTitle == null) {
                if (activity.gamePage != null) {
                    String pkgname = intent.getStringExtra("pkgname");
                    GameItem item = (GameItem) activity.gameIcons.get(pkgname);
                    // Package names that are not in gameIcons are ignored.
                    if (item != null) {
                        GameItem game = item;
                        game.needComment = false;
                        Message msg = new Message();
                        msg.what = 1002;
                        msg.obj = game;
                        activity.handler.sendMessage(msg);
                    }
                }
            } else {
                if (activity.extraGamePage != null) {
                    String pkgname = intent.getStringExtra("pkgname");
                    GameItem item = (GameItem) activity.gameIcons.get(pkgname);
                    if (item != null) {
                        GameItem game = item;
                        game.needComment = false;
                        Message msg = new Message();
                        msg.what = 1002;
                        msg.obj = game;
                        activity.handler.sendMessage(msg);
                    }
                }
            }
        }

    }
}
