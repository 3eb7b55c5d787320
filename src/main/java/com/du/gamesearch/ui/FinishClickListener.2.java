package com.du.gamesearch.ui;

import android.view.View;

/**
 * Closes the activity when the bound view is clicked.
 */
class FinishClickListener
    implements View.OnClickListener
{
    final DevMoreGamesActivity activity;

    FinishClickListener(DevMoreGamesActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View paramView)
    {
        activity.finish();
    }
}
