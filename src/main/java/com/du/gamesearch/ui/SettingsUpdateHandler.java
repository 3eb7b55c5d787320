/*
 * Handles the message sent once the background check finishes. It first dismisses and clears the
 * loading dialog if one is showing, then reads the activity's cancelled flag, which
 * CheckUpdateRunnable sets: false shows error toast 10012, true writes autoInstallEnabled to
 * AppSettings and sets the auto-install switch to match.
 */
package com.du.gamesearch.ui;

import android.os.Handler;
import android.os.Message;

import com.du.gamesearch.app.AppSettings;

class SettingsUpdateHandler extends Handler
{
    final MineSettingsActivity settingsActivity;

    SettingsUpdateHandler(MineSettingsActivity minesettingsactivity)
    {
        super();
        settingsActivity = minesettingsactivity;
    }

    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        // The null check lets a message that arrives after the dialog was cleared pass without
        // error.
        if(settingsActivity.loadingDialog != null && settingsActivity.loadingDialog.isShowing())
        {
            settingsActivity.loadingDialog.dismiss();
            settingsActivity.loadingDialog = null;
        }
        if(!settingsActivity.cancelled)
            com.du.gamesearch.ui.ToastUtils.showErrorToast(settingsActivity, 10012);
        else
        {
            // The setting is saved before the switch is updated, so both end up holding the same
            // autoInstallEnabled value.
            AppSettings appsettings = AppSettings.getInstance();
            boolean flag = settingsActivity.autoInstallEnabled;
            appsettings.setAutoInstall(flag);
            boolean flag1 = settingsActivity.autoInstallEnabled;
            settingsActivity.autoInstallSwitch.setChecked(flag1);
        }
    }
}
