/*
 * Back presses reload the owner's data, and onBack returns true after doing so.
 */
package com.du.gamesearch.ui.application;

class BackListener implements com.du.gamesearch.view.BackListener{
	final ApplicationBest owner;
	BackListener(ApplicationBest owner){
		this.owner = owner;
	}
	@Override
	public boolean onBack() {
		owner.refreshData();
		return true;
	}
}
