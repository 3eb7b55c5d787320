/*
 * Runs on the activity's handler after ProcessItemsTask. It moves to the next page, binds the game
 * list, and then sets the load state from primaryResult.
 */
package com.du.gamesearch.ui.application;

import android.view.View;

import com.du.gamesearch.ui.state.LoadState;

class UpdateViewTask implements Runnable {
    final ProcessItemsTask task;

    UpdateViewTask(ProcessItemsTask processItemsTask) {
        this.task = processItemsTask;
    }

    @Override
    public void run() {
        // pageIndex advances before binding, so handling the reply for page 1 leaves it at 2 for
        // the next request.
        task.callback.activity.pageIndex++;
        task.callback.activity.bindGameList();
        if (task.callback.activity.primaryResult != null) {
            // An empty app list sets NONE and leaves the loading-more layout as it is. Otherwise
            // the state is SUCCEED and that layout is hidden.
            if (task.callback.activity.primaryResult.getApps().size() == 0) {
                task.callback.activity.updateViewState(LoadState.NONE);
            } else {
                task.callback.activity.updateViewState(LoadState.SUCCEED);
                task.callback.activity.loadingMoreLayout
                        .setVisibility(View.GONE);
            }
        } else {
            task.callback.activity.loadingMoreLayout.setVisibility(View.GONE);
        }
    }
}
