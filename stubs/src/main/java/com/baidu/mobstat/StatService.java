// Stand-in for the Baidu Mobile Statistics (mobstat) SDK's StatService, written for this build.
// The real SDK is not served by any Maven registry. Every method does nothing: no network.
package com.baidu.mobstat;

import android.content.Context;

/** Page and event statistics; only the members the app calls. */
public final class StatService {

    private StatService() {
    }

    /** Records an event with a label. Does nothing here. */
    public static void onEvent(Context context, String eventId, String label) {
    }

    /** Marks the end of a page visit. Does nothing here. */
    public static void onPause(Context context) {
    }

    /** Marks the start of a page visit. Does nothing here. */
    public static void onResume(Context context) {
    }
}
