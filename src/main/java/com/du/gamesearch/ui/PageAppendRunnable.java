/*
 * Runs on the UI handler after PageProcessor. It appends the page's games to owner.items, merges
 * its game map into extraMap, advances the page counter, sets the footer status and refreshes the
 * adapter.
 */
package com.du.gamesearch.ui;

class PageAppendRunnable implements Runnable {
	
	final PageProcessor processor;
	
	PageAppendRunnable(PageProcessor processor){
		this.processor=processor;
	}
	
	@Override
	public void run() {
		processor.callback.request.owner.items.addAll(processor.callback.request.owner.pageResult.getGames());
		processor.callback.request.owner.extraMap.putAll(processor.callback.request.owner.pageResult.getGameMap());
		processor.callback.request.owner.page++;
		
		// A short page means there is nothing more to load
		if(processor.callback.request.owner.pageResult.getGames().size()<20){
			processor.callback.request.owner.listView.setStatus(com.du.gamesearch.view.LoadState.finished);
		}else{
			// A full page sets normal so more can be loaded, which also clears an earlier failed
			// status.
			processor.callback.request.owner.listView.setStatus(com.du.gamesearch.view.LoadState.normal);
		}
		processor.callback.request.owner.adapter.notifyDataSetChanged();
		processor.callback.request.owner.adapter.selectedIndex=0;
	}
}
