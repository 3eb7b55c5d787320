// Stand-in for the Google Analytics SDK for Android v2 Tracker, written for this build.
// The real SDK is not served by any Maven registry. Every method does nothing: no network.
package com.google.analytics.tracking.android;

/** The object events are sent through; only the members the app calls. */
public class Tracker {

    /** Sends an event hit. Does nothing here. */
    public void sendEvent(String category, String action, String label, Long value) {
    }
}
