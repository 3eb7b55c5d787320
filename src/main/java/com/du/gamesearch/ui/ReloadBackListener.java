/*
 * A back listener that restarts the owner's package loading and returns true to its caller.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.view.BackListener;

class ReloadBackListener implements BackListener {

    final GameOrderHot owner;
	
	ReloadBackListener(GameOrderHot owner) {
		this.owner=owner;
	}
	
    @Override
    public boolean onBack() {
    	owner.startPackageLoading();
        return true;
    }
}
