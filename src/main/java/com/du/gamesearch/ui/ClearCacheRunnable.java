/*
 * Deletes the cache directory under external storage through FileUtils.deleteDirectory, then
 * signals the settings activity by sending an empty message to the handler held in updateHandler.
 */
package com.du.gamesearch.ui;

import android.os.Environment;

import com.du.gamesearch.tools.FileUtils;

import java.io.File;

class ClearCacheRunnable implements Runnable
{
    final MineSettingsActivity settingsActivity;

    ClearCacheRunnable(MineSettingsActivity minesettingsactivity)
    {
        super();
        settingsActivity = minesettingsactivity;
    }

    public void run()
    {
        File file;
        try
        {
            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/dumarket/GameSearch/cache/");
            FileUtils.deleteDirectory(file);
        }
        catch (Exception exception) { }
        // Sent even when deletion threw, because the exception is swallowed above, so the waiting
        // handler gets its message either way.
        settingsActivity.updateHandler.sendMessage(settingsActivity.updateHandler.obtainMessage());
    }
}
