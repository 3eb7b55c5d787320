/*
 * Runs on the owner's uiHandler after ResolvePackagesTask. It advances pageIndex, builds the list
 * view and sets the load state from the result.
 */
package com.du.gamesearch.ui.application;

import android.view.View;

import com.du.gamesearch.ui.state.LoadState;

class UpdateListTask implements Runnable{
	final ResolvePackagesTask resolver;
	UpdateListTask(ResolvePackagesTask resolver){
		this.resolver = resolver;
	}
	@Override
	public void run() {
		ApplicationBest owner = resolver.handler.owner; 
		owner.pageIndex++;
		resolver.handler.owner.setupListView();
		if(resolver.handler.owner.recommendResult!=null){
			// Empty results give NONE. Otherwise the state is SUCCEED, and the footer is set to
			// finished when fewer than 20 apps came back. Both a non-empty and a null result hide
			// loadMoreContainer.
			if(resolver.handler.owner.recommendResult.getApps().size() == 0){
				owner.setState(LoadState.NONE);
			}else{
				owner.setState(LoadState.SUCCEED);
				if(resolver.handler.owner.recommendResult.getApps().size()< 20)
					resolver.handler.owner.listView.setStatus(com.du.gamesearch.view.LoadState.finished);
				
				resolver.handler.owner.loadMoreContainer.setVisibility(View.GONE);
			}
		}else{
			resolver.handler.owner.loadMoreContainer.setVisibility(View.GONE);
		}
	}
	
}
