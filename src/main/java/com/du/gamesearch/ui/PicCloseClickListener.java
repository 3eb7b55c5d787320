/*
 * Closes GameDetailPicActivity by calling finish() when the view is clicked.
 */
package com.du.gamesearch.ui;

import android.view.View;

class PicCloseClickListener implements View.OnClickListener {
	
	PicCloseClickListener(GameDetailPicActivity activity) {
		super();
		this.activity = activity;
	}
	
	public void onClick(View view) {
		activity.finish();
		return;
	}
	
	private final GameDetailPicActivity activity;
}
