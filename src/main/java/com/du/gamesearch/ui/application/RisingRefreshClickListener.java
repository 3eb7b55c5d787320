/*
 * Reloads the first page of the ApplicationRisingFast list on each tap of the view it is attached
 * to.
 */
package com.du.gamesearch.ui.application;

import android.view.View;

class RisingRefreshClickListener implements View.OnClickListener {
	final ApplicationRisingFast risingFast;

	RisingRefreshClickListener(ApplicationRisingFast risingFast) {
		this.risingFast = risingFast;
	}

	@Override
	public void onClick(View view) {
		risingFast.loadFirstPage();
	}

}
