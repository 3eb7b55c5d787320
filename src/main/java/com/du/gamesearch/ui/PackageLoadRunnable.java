package com.du.gamesearch.ui;

import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.mode.GameInfo;
import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.mode.PackageMode;

/**
 * Builds the package query of the shown game item, looks up its package
 * state and then posts a follow-up to update the UI.
 */
class PackageLoadRunnable implements Runnable {

    /**
     * Package state of the detail activity's current game item is looked up on this runnable.
     */
    final DetailInfoCallback owner;

    PackageLoadRunnable(DetailInfoCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        GameItem con = owner.activity.detailInfo.getGameInfo();
        GameInfo info = new GameInfo();
        info.gameId = con.getGameId();
        info.packageName = con.getPackageName();
        info.downloadUrl = con.getDownloadUrl();
        info.versionName = con.getVersionName();
        info.versionCode = con.getVersionCode();
        // gameInfo is assigned before the lookup because the lookup reads con.gameInfo both to
        // pick the map and as its key.
        con.gameInfo = info;
        con.packageMode = (PackageMode) DownloadManager.getPackageModes(con.gameInfo).get(con.gameInfo);
        // The UI follow-up is posted only after packageMode is set, so it sees the new value.
        owner.activity.uiHandler.post(new PackageUpdateRunnable(this));
    }
}
