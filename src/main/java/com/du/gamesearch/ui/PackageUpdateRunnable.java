package com.du.gamesearch.ui;

/**
 * Runs after the loader has set packageMode; redraws the rating, then rebinds the game data.
 */
class PackageUpdateRunnable implements Runnable {

    final PackageLoadRunnable loader;

    PackageUpdateRunnable(PackageLoadRunnable loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.owner.activity.ratingView.update(loader.owner.activity.gameDetail.getScore(), loader.owner.activity.screenDensityDpi,
                loader.owner.activity.gameDetail.getGameItem().getStars());
        loader.owner.activity.bindGameData();
    }

}
