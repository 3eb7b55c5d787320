/*
 * Finishes loading one page for DevMoreGamesActivity. It advances the page index, shows the
 * results, and then sets the load state and the footer from activity.searchResult.
 */
package com.du.gamesearch.ui;

import android.view.View;

import com.du.gamesearch.ui.state.LoadState;

class LoadCompleteRunnable implements Runnable {
    final PackageListLoader task;

    LoadCompleteRunnable(PackageListLoader packageListLoader) {
        task = packageListLoader;
    }

    @Override
    public void run() {
        DevMoreGamesActivity activity = task.activity;
        // The page index advances before the result is checked, even when searchResult is null.
        activity.pageIndex = activity.pageIndex + 1;
        task.activity.showResults();
        // A null result only hides the footer. An empty game list sets NONE and leaves the footer
        // as it was. Any games set SUCCEED and hide the footer.
        if (task.activity.searchResult != null) {
            if (task.activity.searchResult.getGames().size() == 0) {
                task.activity.setState(LoadState.NONE);
            } else {
                task.activity.setState(LoadState.SUCCEED);
                task.activity.footerLayout.setVisibility(View.GONE);
            }
        } else {
            task.activity.footerLayout.setVisibility(View.GONE);
        }
    }
}
