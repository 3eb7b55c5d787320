/*
 * Requests the page at the owner's pageIndex with pageSize entries; RequestCallback2 handles the
 * reply.
 */
package com.du.gamesearch.ui.application;

import com.du.gamesearch.tools.GameHallRequester;

class RequestTask2 implements Runnable{
	final ApplicationBest owner;
	RequestTask2(ApplicationBest owner){
		this.owner = owner;
	}
	@Override
	public void run() {
		GameHallRequester.getInstance().requestPageByKeyword(owner.pageIndex, owner.pageSize, 1, null,
				new RequestCallback2(this));
	}
	
}
