/*
 * Back-key listener that starts the fragment's recommendation task again and always returns true,
 * so the press counts as handled.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.view.BackListener;

class BackPressListener implements BackListener {

    final GameRecommendFragement fragment;

    BackPressListener(GameRecommendFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onBack() {
        fragment.startRecommendTask();
        return true;
    }
}
