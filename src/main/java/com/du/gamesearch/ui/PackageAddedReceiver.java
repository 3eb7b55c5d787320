/*
 * Reacts to the system's package-added broadcast by finding the installed package in the
 * activity's game map. It resets that item's installState to 0 and posts message 1002 with the
 * item to the activity's handler so the row is redrawn.
 */
package com.du.gamesearch.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.du.gamesearch.mode.GameItem;

class PackageAddedReceiver extends BroadcastReceiver {

    final DevMoreGamesActivity activity;


    PackageAddedReceiver(DevMoreGamesActivity devMoreGamesActivity) {
        activity = devMoreGamesActivity;
    }

    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
            String data = intent.getDataString();
            String packageName = null;
            if (null != data) {
                // For data "package:com.example.game", everything after the first colon gives
                // "com.example.game". With no colon, indexOf returns -1, so the whole string is
                // kept.
                packageName = data.substring(data.indexOf(":") + 1);
            }
            GameItem targetItem = (GameItem) this.activity.gameMap.get(packageName);
            // Packages the activity does not list are ignored.
            if (targetItem != null) {
                targetItem.installState = 0;
                Message refreshMsg = new Message();
                refreshMsg.what = 1002;
                refreshMsg.obj = targetItem;
                this.activity.handler.sendMessage(refreshMsg);
            }
        }
    }
}
