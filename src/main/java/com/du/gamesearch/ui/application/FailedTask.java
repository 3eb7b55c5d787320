/*
 * Posted by ResultCallback on a request error; sets the owner's load state to FAILED.
 */
package com.du.gamesearch.ui.application;

import com.du.gamesearch.ui.state.LoadState;

class FailedTask implements Runnable{
	final ResultCallback owner;
	FailedTask(ResultCallback owner){
		this.owner = owner;
	}
	@Override
	public void run() {
		owner.owner.setState(LoadState.FAILED);
	}
}
