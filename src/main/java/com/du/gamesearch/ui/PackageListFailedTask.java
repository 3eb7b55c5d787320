/*
 * Sets the fragment's load state to FAILED after a package-list request error.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.ui.state.LoadState;

class PackageListFailedTask implements Runnable {
	
	final PackageListCallback outer;

	PackageListFailedTask(PackageListCallback outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		
		outer.fragment.setState(LoadState.FAILED);
	}
}
