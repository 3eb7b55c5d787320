/*
 * Finishes the DevMoreGamesActivity it was built with, whichever view it is set on.
 */
package com.du.gamesearch.ui;

import android.view.View;

class FinishClickListener2
    implements View.OnClickListener
{
    final DevMoreGamesActivity activity;

    FinishClickListener2(DevMoreGamesActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View paramView)
    {
        activity.finish();
    }
}
