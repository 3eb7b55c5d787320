/*
 * Writes error and debug lines to android.util.Log under the tag given to getLogger, which returns
 * a new logger on each call.
 */
package com.du.gamesearch.tools;

import android.util.Log;

/**
 * Logs under one tag.
 */
public final class DebugLogger {
    private final String tag;

    private DebugLogger(String tag) {
        this.tag = tag;
    }

    public static DebugLogger getLogger(String tag) {
        return new DebugLogger(tag);
    }

    public void e(String msg) {
        Log.e(tag, msg);
    }

    public void debug(String msg) {
        Log.d(tag, msg);
    }
}
