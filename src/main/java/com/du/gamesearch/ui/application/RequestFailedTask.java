/*
 * Posted on a failed page request; sets the list view's footer status to failed.
 */
package com.du.gamesearch.ui.application;

class RequestFailedTask implements Runnable{
	
	final RequestCallback2 callback;

	RequestFailedTask(RequestCallback2 callback){
		this.callback = callback;
	}
	@Override
	public void run() {
		callback.requestTask.owner.listView.setStatus(com.du.gamesearch.view.LoadState.failed);
	}
}
