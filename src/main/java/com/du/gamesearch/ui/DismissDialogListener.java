/*
 * Dialog button listener whose only action is to set the settings activity's confirmDialog field
 * to null; it does not call dismiss on the dialog it receives.
 */
package com.du.gamesearch.ui;

import android.content.DialogInterface;

class DismissDialogListener
    implements DialogInterface.OnClickListener
{
    final MineSettingsActivity settingsActivity;

    DismissDialogListener(MineSettingsActivity minesettingsactivity)
    {
        super();
        settingsActivity = minesettingsactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        settingsActivity.confirmDialog = null;
    }
}
