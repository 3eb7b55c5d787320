/*
 * Runs on the activity's handler after ProcessListRunnable has attached package states. It appends
 * the page's games and icon map to the activity's list state, advances pageIndex, sets the list
 * view's load status, and then refreshes the adapter and resets its state to 0.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.view.LoadState;

class UpdateListRunnable
    implements Runnable
{
	final ProcessListRunnable processor;

    UpdateListRunnable(ProcessListRunnable processlistrunnable)
    {
        super();
    	processor = processlistrunnable;
    }

    public void run()
    {
        processor.callback.loadRunnable.activity.gameList.addAll(processor.callback.loadRunnable.activity.gamePage.getGames());
        processor.callback.loadRunnable.activity.gameIcons.putAll(processor.callback.loadRunnable.activity.gamePage.getGameMap());
        // Advancing the index makes the next LoadGamesRunnable request the following page.
        processor.callback.loadRunnable.activity.pageIndex = 1 + processor.callback.loadRunnable.activity.pageIndex;
        // The threshold is the literal 20: a page of 13 games marks the list finished, while a
        // page of 20 leaves it normal so more can load.
        if(processor.callback.loadRunnable.activity.gamePage.getGames().size() < 20)
            processor.callback.loadRunnable.activity.gameListView.setStatus(LoadState.finished);
        else
            processor.callback.loadRunnable.activity.gameListView.setStatus(LoadState.normal);
        // Notified only after gameList has grown, so the adapter redraws with the new rows.
        processor.callback.loadRunnable.activity.gameAdapter.notifyDataSetChanged();
        MoreGamesAdapter moregamesadapter = processor.callback.loadRunnable.activity.gameAdapter;
        moregamesadapter.state = 0;
    }
}
