/*
 * Workspace page listener that passes each new page index straight to the fragment's
 * setCurrentPage, with no filtering or range check here.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.view.WorkspaceListener;

class RecommendScrollListener implements WorkspaceListener {

    final GameRecommendFragement fragment;

    RecommendScrollListener(GameRecommendFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageChanged(int page) {
        fragment.setCurrentPage(page);
    }
}
