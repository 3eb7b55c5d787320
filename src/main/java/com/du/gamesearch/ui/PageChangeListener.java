package com.du.gamesearch.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Hides the title bar when another picture is paged in; PicTouchListener shows it again on touch.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

	PageChangeListener(GameDetailPicActivity activity) {
		this.activity = activity;
	}

	public void onPageScrollStateChanged(int state) {
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageSelected(int position) {
		activity.titleLayout.setVisibility(View.INVISIBLE);
	}

	private final GameDetailPicActivity activity;
}
