package com.du.gamesearch.ui;

import android.view.View;

import com.du.gamesearch.ui.state.LoadState;

/**
 * Runs once a page of the package list has loaded.
 */
class LoadCompleteRunnable implements Runnable {
    final PackageListLoader task;

    LoadCompleteRunnable(PackageListLoader packageListLoader) {
        task = packageListLoader;
    }

    @Override
    public void run() {
        DevMoreGamesActivity activity = task.activity;
        // currentPage is moved forward by one before results are shown.
        activity.currentPage = activity.currentPage + 1;
        task.activity.showResults();
        if (task.activity.searchResult != null) {
            // An empty result sets NONE and leaves the footer visible. A non-empty result sets
            // SUCCEED and hides the footer. With no result at all, only the footer is hidden.
            if (task.activity.searchResult.getItems().size() == 0) {
                DevMoreGamesActivity.setLoadStateFor(task.activity, LoadState.NONE);
            } else {
                DevMoreGamesActivity.setLoadStateFor(task.activity, LoadState.SUCCEED);
                task.activity.footerLayout.setVisibility(View.GONE);
            }
        } else {
            task.activity.footerLayout.setVisibility(View.GONE);
        }
    }
}
