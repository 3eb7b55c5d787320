/*
 * Receiver owned by GameOrderHot that acts on a package-added broadcast. It finds the installed
 * package's GameItem in owner.extraMap, sets its installState to 0 and posts a what-1001 message
 * for it to the owner's uiHandler.
 */
package com.du.gamesearch.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.du.gamesearch.mode.GameItem;

class PackageAddedReceiver5 extends BroadcastReceiver {

    final GameOrderHot owner;

    PackageAddedReceiver5(GameOrderHot owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
            String dataString = intent.getDataString();
            // Strips the scheme from the data string, e.g. "package:com.example.game" gives
            // "com.example.game"; with no colon, indexOf returns -1 and the whole string is kept.
            String packageName = dataString != null ? dataString.substring(dataString.indexOf(":") + 1) : null;
            GameItem assets = (GameItem) owner.extraMap.get(packageName);

            if (assets != null) {
                assets.installState = 0;
                Message message = new Message();
                message.what = 1001;
                message.obj = assets;
                owner.uiHandler.sendMessage(message);
            }
        }
    }
}
