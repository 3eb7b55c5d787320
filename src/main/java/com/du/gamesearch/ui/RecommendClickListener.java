/*
 * Click listener bound to the recommendation fragment. onClick only delegates to
 * ActivityClickListener built with the given activity, and the fragment reference is simply kept.
 */
package com.du.gamesearch.ui;

import android.app.Activity;
import android.view.View;

import com.du.gamesearch.listener.ActivityClickListener;

class RecommendClickListener extends ActivityClickListener {
    final GameRecommendFragement fragment;

    public RecommendClickListener(GameRecommendFragement gamerecommendfragement, Activity activity) {
        super(activity);
        fragment = gamerecommendfragement;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }
}
