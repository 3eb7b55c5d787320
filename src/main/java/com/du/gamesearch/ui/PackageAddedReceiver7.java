/*
 * Takes the package part of the broadcast's data string, looks it up in activity.gameIcons, and
 * updates that game on the activity's handler. Packages that are not in gameIcons are ignored.
 */
package com.du.gamesearch.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.du.gamesearch.mode.GameItem;

/**
 * Handles the system PACKAGE_ADDED broadcast. It resets the matching game's installState to 0 and
 * asks the handler to redraw it with message 1002.
 */
class PackageAddedReceiver7 extends BroadcastReceiver {
    final MoreClassGameActivity activity;

    PackageAddedReceiver7(MoreClassGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
            String pkgname = intent.getDataString();
            if (pkgname != null) {
                // Keeps the text after the first colon. For example, "package:com.example.game"
                // becomes "com.example.game". With no colon, indexOf returns -1, so substring(0)
                // keeps the whole string.
                pkgname = pkgname.substring(pkgname.indexOf(":") + 1);
            }
            GameItem item = (GameItem) activity.gameIcons.get(pkgname);
            if (item != null) {
                GameItem game = item;
                // installState is changed on the shared GameItem before the message is sent, so
                // the handler sees the new value.
                game.installState = 0;
                Message msg = new Message();
                msg.what = 1002;
                msg.obj = game;
                activity.handler.sendMessage(msg);
            }
        }

    }
}
