package com.du.gamesearch.app;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * State of this run of the app.
 */
public class AppState {

    /**
     * True only in the first run after install: the stored flag is cleared when it is first read.
     */
    public static boolean isFirstRun = readFirstRun();

    /**
     * Diff-update retries per game id.
     */
    public static Map<String, Integer> retryCounts = new ConcurrentHashMap<String, Integer>();

    private static boolean readFirstRun() {
        SharedPreferences prefs = GameTingApplication.getInstance().getSharedPreferences("settings_preference",
                Context.MODE_PRIVATE);
        boolean first = prefs.getBoolean("first_run", true);
        if (first) {
            prefs.edit().putBoolean("first_run", false).commit();
        }
        return first;
    }
}
