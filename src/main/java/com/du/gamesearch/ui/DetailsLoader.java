package com.du.gamesearch.ui;

import com.du.gamesearch.mode.GameInfo;
import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.mode.PackageMode;
import com.du.gamesearch.app.DownloadManager;

import java.util.Map;

//异步更新软件的状态
class DetailsLoader implements Runnable {
    final TaskResultListener listener;

    DetailsLoader(TaskResultListener taskResultListener) {
        this.listener = taskResultListener;
    }

    @Override
    public void run() {
        // With a null page nothing is posted. pageIndex then does not advance and the shown state
        // stays unchanged. An empty page is posted so that the screen shows its "no data" state.
        if (listener.activity.gamePage == null) {
            return;
        }

        for (GameItem game : listener.activity.gamePage.getGames()) {
            GameInfo info = new GameInfo();
            info.gameId = game.getGameId();
            info.packageName = game.getPackageName();
            info.versionName = game.getVersionName();
            info.fileSize = game.getSize();
            info.iconUrl = game.getIconUrl();
            // The GameInfo is stored on the game first. The same instance is then used as the key
            // to read its PackageMode back.
            game.gameInfo = info;
            Map<GameInfo, PackageMode> modes = DownloadManager.getPackageModes(game.gameInfo);
            game.packageMode = modes.get(game.gameInfo);
        }

        // Views are updated through the activity handler, not on this loader thread.
        listener.activity.handler.post(new DetailsUiUpdater(this));
    }

}
