// Stand-in for the Google Analytics SDK for Android v2 EasyTracker, written for this build.
// The real SDK is not served by any Maven registry. Every method does nothing: no network.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

/** Activity tracking and the shared tracker; only the members the app calls. */
public final class EasyTracker {

    private static final EasyTracker INSTANCE = new EasyTracker();

    private static final Tracker TRACKER = new Tracker();

    private EasyTracker() {
    }

    public static EasyTracker getInstance() {
        return INSTANCE;
    }

    /** The tracker that events are sent to. */
    public static Tracker getTracker() {
        return TRACKER;
    }

    /** Gives the tracker the application context. Does nothing here. */
    public void setContext(Context context) {
    }

    /** Reports that an activity started. Does nothing here. */
    public void activityStart(Activity activity) {
    }

    /** Reports that an activity stopped. Does nothing here. */
    public void activityStop(Activity activity) {
    }
}
