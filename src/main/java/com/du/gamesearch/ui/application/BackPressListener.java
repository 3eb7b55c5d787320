/*
 * Handles the back press by calling the activity's startBackgroundLoad and reporting the press as
 * consumed, so the screen is not left.
 */
package com.du.gamesearch.ui.application;

import com.du.gamesearch.view.BackListener;

class BackPressListener implements BackListener {
    final ApplicationCategorySubActivity activity;

    BackPressListener(ApplicationCategorySubActivity categorySubActivity) {
        this.activity = categorySubActivity;
    }

    @Override
    public boolean onBack() {
        activity.startBackgroundLoad();
        return true;
    }
}
