/*
 * Click listener that reloads data: each click calls loadData on the ApplicationBest instance
 * given to its constructor.
 */
package com.du.gamesearch.ui.application;

import android.view.View;

class ApplicationBestClickListener
    implements android.view.View.OnClickListener
{

    ApplicationBestClickListener(ApplicationBest applicationbest)
    {
        best = applicationbest;
    }

    @Override
    public void onClick(View view)
    {
        best.loadData();
    }

    final ApplicationBest best;
}
