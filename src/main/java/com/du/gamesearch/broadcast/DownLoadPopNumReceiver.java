/*
 * Delivers each intent to the registered listeners on the receiving thread; screens add and remove
 * themselves through the public set.
 */
package com.du.gamesearch.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The header's download badge: each broadcast goes to every screen listening.
 */
public class DownLoadPopNumReceiver extends BroadcastReceiver {
    /**
     * Copy-on-write, so a listener may be added or removed while onReceive iterates, and the same
     * listener is never called twice.
     */
    public final Set<IntentListener> listeners = new CopyOnWriteArraySet<IntentListener>();

    @Override
    public void onReceive(Context context, Intent intent) {
        for (IntentListener listener : listeners) {
            listener.handleIntent(intent);
        }
    }
}
