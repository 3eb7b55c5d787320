/*
 * Fires the GameHallRequester request with a null argument on whatever thread runs it, keeping a
 * reference to the splash activity.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.tools.GameHallRequester;

class SplashInitRunnable
    implements Runnable
{
    final SplashActivity activity;

    SplashInitRunnable(SplashActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        GameHallRequester.getInstance().requestFire(null);
    }
}
