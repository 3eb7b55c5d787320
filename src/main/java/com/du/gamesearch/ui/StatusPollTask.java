package com.du.gamesearch.ui;

import java.util.TimerTask;

/**
 * Timer tick off the UI thread. It stops once the fragment is detached and posts the update to the
 * UI thread.
 */
class StatusPollTask extends TimerTask {

    final GameRecommendFragement fragment;

    StatusPollTask(GameRecommendFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() == null) {
            return;
        }

        // An update is posted only while the banner is at rest (touchState 3) and not animating.
        if (fragment.adsWorkspace.touchState == 3
                && fragment.adsWorkspace.animationState != 1) {
            fragment.getActivity().runOnUiThread(new StatusPollUiTask(this));
        }
    }
}
