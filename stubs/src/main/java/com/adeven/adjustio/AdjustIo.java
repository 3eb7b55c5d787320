// Stand-in for the Adjust (adeven AdjustIo) SDK, written for this build.
// The real SDK is not served by any Maven registry. Every method does nothing: no network.
package com.adeven.adjustio;

import android.app.Activity;

import java.util.Map;

/** Session and event tracking; only the members the app calls. */
public final class AdjustIo {

    private AdjustIo() {
    }

    /** Starts or continues a session when an activity resumes. Does nothing here. */
    public static void onResume(Activity activity) {
    }

    /** Pauses the session when an activity pauses. Does nothing here. */
    public static void onPause() {
    }

    /** Tracks an event by its token. Does nothing here. */
    public static void trackEvent(String eventToken) {
    }

    /** Tracks an event by its token with parameters. Does nothing here. */
    public static void trackEvent(String eventToken, Map<String, String> parameters) {
    }
}
