/*
 * Broadcast receiver for the settings screen that, on its update-available action, shows the
 * label_new_version view when AppSettings reports a new version and hides it otherwise.
 */
package com.du.gamesearch.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.du.gamesearch.R;
import com.du.gamesearch.app.AppSettings;

class UpdateAvailableReceiver extends BroadcastReceiver
{
    final MineSettingsActivity settingsActivity;

    UpdateAvailableReceiver(MineSettingsActivity minesettingsactivity)
    {
        super();
        settingsActivity = minesettingsactivity;
    }

    public void onReceive(Context context, Intent intent)
    {
        // equals is called on the intent's action, so the intent must carry one; any other action
        // leaves the label unchanged.
        if(intent.getAction().equals("com.duoku.update.aviable"))
            if(AppSettings.getInstance().hasNewVersion())
            {
                // The view is looked up on each broadcast, so the label must exist in the
                // activity's current layout.
                View view2 = settingsActivity.findViewById(R.id.label_new_version);
                view2.setVisibility(View.VISIBLE);
            }
            else
            {
                View view = settingsActivity.findViewById(R.id.label_new_version);
                // INVISIBLE, so the label keeps its space.
                view.setVisibility(View.INVISIBLE);
            }
    }
}
