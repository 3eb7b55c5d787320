/*
 * Runnable that, for each game in DevMoreGamesActivity's searchResult, builds a GameInfo from the
 * game's fields, asks DownloadManager for its package state, and then posts LoadCompleteRunnable
 * to the activity handler.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.mode.GameInfo;
import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.mode.PackageMode;

import java.util.Map;

//异步更新软件的状态
class PackageListLoader implements Runnable {
    final DevMoreGamesActivity activity;

    PackageListLoader(DevMoreGamesActivity devMoreGamesActivity) {
        this.activity = devMoreGamesActivity;
    }

    @Override
    public void run() {
        // A null or empty result returns before posting, so LoadCompleteRunnable does not run for
        // it.
        if (activity.searchResult == null || activity.searchResult.getGames().size() <= 0) {
            return;
        }

        for (GameItem game : activity.searchResult.getGames()) {
            GameInfo info = new GameInfo();
            info.gameId = game.getGameId();
            info.packageName = game.getPackageName();
            info.versionName = game.getVersionName();
            info.fileSize = game.getSize();
            info.iconUrl = game.getIconUrl();
            game.gameInfo = info;
            Map<GameInfo, PackageMode> modes = DownloadManager.getPackageModes(game.gameInfo);
            // The returned map is keyed by the GameInfo built above, so the lookup uses that same
            // object.
            game.packageMode = modes.get(game.gameInfo);
        }

        activity.handler.post(new LoadCompleteRunnable(this));
    }

}
