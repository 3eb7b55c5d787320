/*
 * Runs on the activity's handler after PackageDetailLoader and merges one loaded page into the
 * activity: items and the game map are added, the page counter goes up and the list state is set.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.mode.FeedbackResult;
import com.du.gamesearch.view.LoadState;

class ResultAppendRunnable implements Runnable{
    final PackageDetailLoader loader;
    private final FeedbackResult result;
    ResultAppendRunnable(PackageDetailLoader loader, FeedbackResult result){
        this.loader = loader;
        this.result = result;
    }
    @Override
    public void run() {
        loader.owner.activity.items.addAll(result.getGames());
        loader.owner.activity.resultCache.putAll(result.getGameMap());
        loader.owner.activity.page = loader.owner.activity.page + 1;
        // A page of fewer than 20 games counts as the last, so 7 games sets finished while 20
        // leaves the list in the normal state.
        if (result.getGames().size() < 20) {
            loader.owner.activity.resultList.setStatus(LoadState.finished);
        } else {
            loader.owner.activity.resultList.setStatus(LoadState.normal);
        }
        loader.owner.activity.resultAdapter.notifyDataSetChanged();
        loader.owner.activity.resultAdapter.pageOffset = 0;
    }
}
