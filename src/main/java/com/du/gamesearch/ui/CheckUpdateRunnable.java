/*
 * Stores the result of RootChecker().isRooted(true) in the settings activity's cancelled flag,
 * then sends an empty message to whatever handler updateHandler holds at that moment, so the flag
 * is set before that handler reads it.
 */
package com.du.gamesearch.ui;

import android.os.Handler;
import android.os.Message;

class CheckUpdateRunnable implements Runnable
{
    final MineSettingsActivity settingsActivity;

    CheckUpdateRunnable(MineSettingsActivity minesettingsactivity)
    {
        super();
        settingsActivity = minesettingsactivity;
    }

    public void run()
    {
        settingsActivity.cancelled = (new RootChecker()).isRooted(true);
        Handler handler = settingsActivity.updateHandler;
        Message message = settingsActivity.updateHandler.obtainMessage();
        handler.sendMessage(message);
    }
}
