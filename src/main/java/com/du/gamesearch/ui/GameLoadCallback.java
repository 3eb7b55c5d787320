/*
 * Callback for a category page request started by LoadGamesRunnable. An error posts
 * LoadFailedRunnable to the activity's handler to mark the list failed. A success that matches the
 * current request id is stored as the activity's gamePage and handed to a new LoadThread running
 * ProcessListRunnable.
 */
package com.du.gamesearch.ui;

import android.os.Handler;

import com.du.gamesearch.data.BaseResponse;
import com.du.gamesearch.data.GameListResponse;
import com.du.gamesearch.tools.GameHallCallback;

class GameLoadCallback implements GameHallCallback
{
    final LoadGamesRunnable loadRunnable;

    GameLoadCallback(LoadGamesRunnable loadgamesrunnable)
    {
        super();
        loadRunnable = loadgamesrunnable;
    }

    @Override
    public void onError(int i, int j, int k, String s)
    {
        // No request-id check here, so an error from any request marks the list failed.
        Handler handler = loadRunnable.activity.handler;
        LoadFailedRunnable loadfailedrunnable = new LoadFailedRunnable(this);
        handler.post(loadfailedrunnable);
    }

    @Override
    public void onSuccess(BaseResponse baseresponse)
    {
        // requestId is the id LoadGamesRunnable stored from requestByCategory; a response whose
        // type differs belongs to another request and is dropped.
        if(loadRunnable.activity.requestId != baseresponse.getType())
        {
            return;
        } else
        {
            loadRunnable.activity.gamePage = (GameListResponse)baseresponse;
            LoadThread loadthread = new LoadThread(this, new ProcessListRunnable(this));
            loadthread.start();
            return;
        }
    }
}
