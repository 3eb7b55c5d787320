/*
 * Posted by OnListLoadedTask after a page of under 20 apps; reaches the list view through the
 * source chain and marks it finished.
 */
package com.du.gamesearch.ui.application;

import com.du.gamesearch.view.LoadState;

class ShowFinishedStateTask implements Runnable {


final OnListLoadedTask source;


ShowFinishedStateTask(OnListLoadedTask loadedTask)
{
source = loadedTask;
}

@Override
public void run() {
source.source.callback.fragment.listView
.setStatus(LoadState.finished);
}
}
