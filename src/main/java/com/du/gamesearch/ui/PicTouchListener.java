/*
 * On any touch, shows the title layout of GameDetailPicActivity again if it is invisible.
 */
package com.du.gamesearch.ui;

import android.view.MotionEvent;
import android.view.View;

class PicTouchListener implements View.OnTouchListener {
	
	PicTouchListener(GameDetailPicActivity activity) {
		super();
		this.activity = activity;
	}
	
	public boolean onTouch(View v, MotionEvent event) {
		if(activity.titleLayout.getVisibility() == View.INVISIBLE)
		{
			activity.titleLayout.setVisibility(View.VISIBLE);
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}

	private final GameDetailPicActivity activity;
}
