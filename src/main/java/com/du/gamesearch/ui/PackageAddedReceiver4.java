/*
 * Updates the fast-rising page when a package is installed. It takes the package name from the
 * intent data, looks it up in the page's extraMap and, for a tracked item, sets installState to 0
 * and posts 1001 with that item. Untracked packages are ignored.
 */
package com.du.gamesearch.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.du.gamesearch.mode.GameItem;

class PackageAddedReceiver4 extends BroadcastReceiver {
    final GameOrderFastRising owner;

    PackageAddedReceiver4(GameOrderFastRising fastRising) {
        this.owner=fastRising;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
            String dataString = intent.getDataString();
            String pkg = null;
            if (dataString != null) {
                // The text after the first colon is kept, so "package:com.example.game" gives
                // "com.example.game"; with no colon, indexOf returns -1 and the whole string is
                // used.
                pkg = dataString.substring(dataString.indexOf(":") + 1);
            }
            GameItem item=(GameItem) owner.extraMap.get(pkg);
            if(item!=null) {
                // No result code is set in arg1; the message carries only the changed item.
                item.installState=0;
                Message message = new Message();
                message.what = 1001;
                message.obj = item;
                owner.uiHandler.sendMessage(message);
            }
        }
    }

}
