/*
 * Sets the activity's game list view to LoadState.failed, reaching the activity through the
 * callback and its loadRunnable; GameLoadCallback posts it to the activity's handler on error.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.view.LoadState;

class LoadFailedRunnable
    implements Runnable
{
	final GameLoadCallback callback;

    LoadFailedRunnable(GameLoadCallback gameloadcallback)
    {
        super();
    	callback = gameloadcallback;
    }

    public void run()
    {
        callback.loadRunnable.activity.gameListView.setStatus(LoadState.failed);
    }
}
