/*
 * Prepares a freshly loaded page off the UI thread. Each game gets a GameInfo copied from its id,
 * package name, name, subtitle and developer, and then the item's PackageMode is looked up from
 * DownloadManager with that info. Finally UpdateListTask is posted to the fragment's uiHandler. A
 * null response skips both the loop and the update, while an empty game list skips only the loop.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.mode.GameInfo;
import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.mode.PackageMode;

import java.util.Iterator;

class ParseResultTask implements Runnable {
    final LoadCallback callback;

    ParseResultTask(LoadCallback loadcallback) {
        super();
        callback = loadcallback;
    }

    @Override
    public void run() {
        GameItem gameitem;
        if(callback.loader.fragment.homeResponse != null) {
            if(callback.loader.fragment.homeResponse.getGames().size() > 0) {
                // The update clause runs after each loop body, so the PackageMode lookup uses the
                // gameInfo just assigned to the same item, never the previous one.
                for(Iterator iterator = callback.loader.fragment.homeResponse.getGames().iterator(); iterator.hasNext(); gameitem.packageMode = (PackageMode)DownloadManager.getPackageModes(gameitem.gameInfo).get(gameitem.gameInfo)) {
                    gameitem = (GameItem)iterator.next();
                    GameInfo gameinfo = new GameInfo();
                    gameinfo.gameId = gameitem.getGameId();
                    gameinfo.packageName = gameitem.getPackageName();
                    gameinfo.gameName = gameitem.getGameName();
                    gameinfo.subtitle = gameitem.getSubtitle();
                    gameinfo.developer = gameitem.getDeveloper();
                    gameitem.gameInfo = gameinfo;
                }
            }
            // Posted even when the page has no games, so the list status and page counter still
            // advance.
            callback.loader.fragment.uiHandler.post(new UpdateListTask(this));
        }
    }
}
