/*
 * Handles the back action by calling the host's startPackageLoading and then returning true.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.view.BackListener;

class RetryBackListener implements BackListener {
	final GameOrderFastRising host;

	RetryBackListener(GameOrderFastRising gameOrderFastRising) {
		host = gameOrderFastRising;
	}

	@Override
	public boolean onBack() {
		host.startPackageLoading();
		return true;
	}
}
