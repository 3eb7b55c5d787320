/*
 * Back-press handler for MoreClassGameActivity that reloads the activity's game data and returns
 * true, so the back event counts as consumed.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.view.BackListener;

class BackPressListener2 implements BackListener {
    final MoreClassGameActivity activity;

    BackPressListener2(MoreClassGameActivity moreClassGameActivity) {
        this.activity = moreClassGameActivity;
    }

    @Override
    public boolean onBack() {
        activity.loadGameData();
        return true;
    }

}
