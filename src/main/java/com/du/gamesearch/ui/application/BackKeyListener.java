/*
 * Back-press hook that makes the fragment refresh and reports the press as consumed by returning
 * true.
 */
package com.du.gamesearch.ui.application;

import com.du.gamesearch.view.BackListener;

class BackKeyListener implements BackListener {
	final ApplicationRisingFast fragment;

	BackKeyListener(ApplicationRisingFast fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onBack() {
		fragment.startRefresh();
		return true;
	}
}
