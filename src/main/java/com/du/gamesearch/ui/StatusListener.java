/*
 * Registered by the adapter with DownloadManager for one game. When an update's package name
 * matches that game, it stores the new status on the GameItem and sends message 1002 with the item
 * to the activity's handler.
 */
package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.app.PackageListener;
import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.mode.PackageMode;

class StatusListener implements PackageListener {
    private final GameItem info;
    final DevMoreGamesAdapter adapter;

    StatusListener(DevMoreGamesAdapter devMoreGamesAdapter,GameItem info) {
        adapter=devMoreGamesAdapter;
        this.info = info;
    }
    @Override
    public void onPackage(PackageMode packageMode) {
        // Updates for other packages, or with a null name, are ignored.
        if ((packageMode.packageName != null) && (packageMode.packageName.equals(this.info.getPackageName()))) {
            this.info.packageMode = packageMode;
            Message localMessage = new Message();
            localMessage.what = 1002;
            localMessage.obj = this.info;
            adapter.activity.handler.sendMessage(localMessage);
        }
    }
}
