/*
 * Confirm-button listener for removing data. It clears confirmDialog, shows a loading dialog with
 * the tip_package_removing message, swaps updateHandler for a RemoveDataHandler, and then starts a
 * thread running RemoveDataRunnable, which removes the packages and messages updateHandler when
 * done.
 */
package com.du.gamesearch.ui;

import android.content.DialogInterface;

import com.du.gamesearch.R;

class RemoveDataClickListener
    implements DialogInterface.OnClickListener
{
    final MineSettingsActivity settingsActivity;

    RemoveDataClickListener(MineSettingsActivity minesettingsactivity)
    {
        super();
        settingsActivity = minesettingsactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        settingsActivity.confirmDialog = null;
        settingsActivity.loadingDialog = LoadingDialog.showLoading(settingsActivity);
        LoadingDialog loadingdialog = settingsActivity.loadingDialog;
        String s = settingsActivity.getString(R.string.tip_package_removing);
        loadingdialog.setMessage(s);
        settingsActivity.loadingDialog.show();
        MineSettingsActivity minesettingsactivity = settingsActivity;
        RemoveDataHandler removedatahandler = new RemoveDataHandler(this);
        // Assigned before the thread starts, because RemoveDataRunnable sends its completion
        // message to whatever updateHandler holds at that point; otherwise it would reach the
        // previous handler.
        minesettingsactivity.updateHandler = removedatahandler;
        Thread thread = new Thread(new RemoveDataRunnable(this));
        thread.start();
    }
}
