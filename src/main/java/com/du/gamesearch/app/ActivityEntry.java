/*
 * Plain holder that pairs an Activity with a title string.
 */
package com.du.gamesearch.app;

import android.app.Activity;

class ActivityEntry {
    Activity activity;
    String title;

    ActivityEntry() {
    }
}
