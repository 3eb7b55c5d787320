/*
 * Thread that runs the given Runnable and holds the fragment, which this class itself does not
 * read.
 */
package com.du.gamesearch.ui;

class RecommendRefreshThread extends Thread {

    final GameRecommendFragement fragment;

    RecommendRefreshThread(GameRecommendFragement fragment,
                            Runnable target) {
        super(target);
        this.fragment = fragment;
    }
}
