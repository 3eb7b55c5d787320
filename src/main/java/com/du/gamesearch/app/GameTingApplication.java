/*
 * Application subclass that stores itself in a static field when it is created, so other classes
 * can get a Context. It also hands the application context to EasyTracker; getInstance returns
 * null before onCreate.
 */
package com.du.gamesearch.app;

import android.app.Application;

public class GameTingApplication extends Application {

    private static GameTingApplication instance = null;

    public static GameTingApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        com.google.analytics.tracking.android.EasyTracker.getInstance().setContext(getApplicationContext());
    }
}
