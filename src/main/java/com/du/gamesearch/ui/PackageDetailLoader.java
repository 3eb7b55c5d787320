/*
 * Runs on a ResultLoaderThread to attach download state to each game of a result page before it is
 * shown. For every GameItem it builds a GameInfo from the item's fields and reads back the
 * matching PackageMode. It then posts a ResultAppendRunnable to the activity's handler, so the
 * list is changed there and not on this thread.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.mode.FeedbackResult;
import com.du.gamesearch.mode.GameInfo;
import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.mode.PackageMode;

import java.util.ArrayList;

class PackageDetailLoader implements Runnable{
    final SearchResultCallback owner;
    private final FeedbackResult result;
    PackageDetailLoader(SearchResultCallback owner, FeedbackResult result){
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        for(GameItem item : (ArrayList<GameItem>) result.getGames()) {
            GameInfo info = new GameInfo();
            info.packageName = item.getPackageName();
            info.gameId = item.getGameId();
            info.downloadUrl = item.getDownloadUrl();
            info.versionName = item.getVersionName();
            info.versionCode = item.getVersionCode();
            item.gameInfo = info;
            // The mode is read from the returned map with the same GameInfo as key; if none comes
            // back, packageMode stays null and getView shows a no status toast.
            item.packageMode = (PackageMode) DownloadManager.getPackageModes(item.gameInfo).get(item.gameInfo);
        }
        owner.activity.handler.post(new ResultAppendRunnable(this, result));
    }
}
