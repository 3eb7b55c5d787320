/*
 * Background step after a list reply. For each GameItem in primaryResult, it builds a GameInfo
 * from the item's own fields, attaches it, and fills packageMode from DownloadManager. It then
 * posts UpdateViewTask to the activity's handler so the drawing happens there.
 */
package com.du.gamesearch.ui.application;

import com.du.gamesearch.mode.GameInfo;
import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.mode.PackageMode;
import com.du.gamesearch.app.DownloadManager;

import java.util.ArrayList;

class ProcessItemsTask implements Runnable {
    final DataLoadListener callback;

    ProcessItemsTask(DataLoadListener loadListener) {
        this.callback = loadListener;
    }

    @Override
    public void run() {
        // If there is no result or the app list is empty, nothing is posted. UpdateViewTask then
        // never runs, and the load state stays as it was.
        if (callback.activity.primaryResult == null
                || callback.activity.primaryResult.getApps().size() <= 0) {
            return;
        }
        for (GameItem item : (ArrayList<GameItem>) callback.activity.primaryResult.getApps()) {
            GameInfo gameInfo = new GameInfo();
            gameInfo.gameId = item.getGameId();
            gameInfo.iconUrl = item.getIconUrl();
            gameInfo.versionName = item.getVersionName();
            gameInfo.category = item.getCategory();
            gameInfo.packageName = item.getPackageName();
            item.gameInfo = gameInfo;
            // The new GameInfo is used as the key into the map that DownloadManager returns. A
            // missing entry leaves packageMode null, which the handler reports with a no-status
            // toast.
            item.packageMode = (PackageMode) DownloadManager.getPackageModes(item.gameInfo)
                    .get(item.gameInfo);
        }
        callback.activity.handler.post(new UpdateViewTask(this));
    }
}
