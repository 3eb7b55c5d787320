/*
 * PackageLoadRunnable posts this to the UI handler after the package lookup. It binds the rating
 * view first, then the game data.
 */
package com.du.gamesearch.ui;

class PackageUpdateRunnable implements Runnable {

    final PackageLoadRunnable loader;

    PackageUpdateRunnable(PackageLoadRunnable loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.owner.activity.ratingView.bindRating(loader.owner.activity.detailInfo.getStarInfo(), loader.owner.activity.screenDensityDpi,
                loader.owner.activity.detailInfo.getGameInfo().getRating());
        loader.owner.activity.bindGameData();
    }

}
