package com.du.gamesearch.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Takes a scroll as the GameDetailsScrollView's own only when it is more across than up or down.
 */
class DetailsGestureListener extends GestureDetector.SimpleOnGestureListener {
	DetailsGestureListener(GameDetailsScrollView scrollView) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return Math.abs(distanceX) > Math.abs(distanceY);
	}
}
