/*
 * Thread that runs the given Runnable and keeps the fragment, which this class itself never reads.
 */
package com.du.gamesearch.ui;

class RecommendTaskThread extends Thread {

    final GameRecommendFragement fragment;

    RecommendTaskThread(GameRecommendFragement fragment,
                        Runnable target) {
        super(target);
        this.fragment = fragment;
    }
}
