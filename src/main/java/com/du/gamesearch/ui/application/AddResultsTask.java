/*
 * Posted through the owner's uiHandler by ResolveTask. It appends the resolved page to games and
 * extraInfo, advances pageIndex, sets the footer status and redraws the list.
 */
package com.du.gamesearch.ui.application;

class AddResultsTask implements Runnable{
	final ResolveTask resolveTask;
	AddResultsTask(ResolveTask resolveTask){
		this.resolveTask = resolveTask;
	}
	@Override
	public void run() {
		ApplicationBest owner = resolveTask.callback.requestTask.owner;
		owner.games.addAll(owner.recommendResult.getApps());
		owner.extraInfo.putAll(owner.recommendResult.getAppMap());
		owner.pageIndex++;
		// A short page marks the end. For example, 12 apps gives finished, while exactly 20 keeps
		// normal so another page can load.
		if(owner.recommendResult.getApps().size()< 20)
			owner.listView.setStatus(com.du.gamesearch.view.LoadState.finished);
		else
			owner.listView.setStatus(com.du.gamesearch.view.LoadState.normal);
		
		owner.adapter.notifyDataSetChanged();
		// reset the adapter's mode
		owner.adapter.mode = 0;
	}
	
}
