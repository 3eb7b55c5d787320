/*
 * Click listener that finishes the given BackBaseActivity whenever the view it is attached to is
 * clicked.
 */
package com.du.gamesearch.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener 	{
	
	final BackBaseActivity activity;
	
	BackClickListener(BackBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		activity.finish();
	}
}
