/*
 * Handles a back event by reloading the fragment's local packages, and always reports it handled
 * by returning true.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.view.BackListener;

class BackPressHandler implements BackListener {
	
	final GameNewFragement fragment;

	BackPressHandler(GameNewFragement fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean onBack() {
				
		fragment.loadLocalPackages();
		
		return true;
	}
}
