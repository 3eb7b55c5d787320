/*
 * Starts a category page request: it reads the category from the title view's tag, asks
 * GameHallRequester for page pageIndex of size pageSize with a new GameLoadCallback, and stores
 * the returned id in requestId so that callback can reject responses for other requests.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.tools.GameHallRequester;

class LoadGamesRunnable
    implements Runnable
{
    final MoreClassGameActivity activity;

    LoadGamesRunnable(MoreClassGameActivity moreclassgameactivity)
    {
        super();
        activity = moreclassgameactivity;
    }

    public void run()
    {
        // The title view's tag must be set, since toString() is called on it.
        String s = activity.titleView.getTag().toString();
        MoreClassGameActivity moreclassgameactivity = activity;
        GameHallRequester gamehallrequester = GameHallRequester.getInstance();
        int i = activity.pageIndex;
        int j = activity.pageSize;
        GameLoadCallback gameloadcallback = new GameLoadCallback(this);
        int k = gamehallrequester.requestByCategory(i, j, s, gameloadcallback);
        moreclassgameactivity.requestId = k;
    }
}
