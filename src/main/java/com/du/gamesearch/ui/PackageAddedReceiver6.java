/*
 * Watches for newly installed packages. When one matches a game in GameRecommendFragement's
 * gameMap, it resets that game's installState to 0 and posts message 1001 with the game to the
 * fragment's uiHandler.
 */
package com.du.gamesearch.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.du.gamesearch.mode.GameItem;

class PackageAddedReceiver6 extends BroadcastReceiver {
    final GameRecommendFragement fragment;

    PackageAddedReceiver6(GameRecommendFragement gamerecommendfragement) {
        super();
        fragment = gamerecommendfragement;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("android.intent.action.PACKAGE_ADDED")) {
            String packageName = intent.getDataString();
            if (packageName != null) {
                // The data string has the form "package:com.example.game", so the text after the
                // first colon, "com.example.game", is the key.
                packageName = packageName.substring(packageName.indexOf(":") + 1);
            }
            GameItem gameItem = (GameItem) fragment.gameMap.get(packageName);
            // A null data string or a package not in gameMap posts nothing.
            if (gameItem != null) {
                // The state is updated before posting, so the handler redraws with the new value.
                gameItem.installState = 0;
                Message msg = new Message();
                msg.what = 1001;
                msg.obj = gameItem;
                fragment.uiHandler.sendMessage(msg);
            }
        }
    }

}
