/*
 * Handles a click on the middle tab of ApplicationFragement. It moves the ViewPager to page 1,
 * then restyles all three tabs of the fragment so that only the middle one looks pressed and has
 * white text. Last, it records the click through ClickNumStatistics.
 */
package com.du.gamesearch.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.du.gamesearch.R;
import com.du.gamesearch.statistics.ClickNumStatistics;

/**
 * 中间tab点击响应
 */
class ApplicationTabListener implements View.OnClickListener {
	
	ApplicationTabListener(ApplicationFragement application, ViewPager viewPager) {
		super();
		this.fragment = application;
		this.pager = viewPager;
	}
	
    public void onClick(View view) {
    	pager.setCurrentItem(1);
    	fragment.middleTab.setBackgroundResource(R.drawable.tab_middle_pressed);
    	fragment.leftTab.setBackgroundResource(R.drawable.tab_left_normal);
    	fragment.rightTab.setBackgroundResource(R.drawable.tab_right_normal);
    	// Text colours are resolved through the fragment's resources, so the fragment must still
    	// be attached when the click arrives.
    	fragment.middleTab.setTextColor(fragment.getResources().getColor(R.color.white));
    	fragment.leftTab.setTextColor(fragment.getResources().getColor(R.color.custom_dialog_btn_tv_normal_color));
    	fragment.rightTab.setTextColor(fragment.getResources().getColor(R.color.custom_dialog_btn_tv_normal_color));
    	ClickNumStatistics.trackRisingFastTabClick(fragment.getActivity().getApplicationContext());
    }

	private final ViewPager pager;
	private final ApplicationFragement fragment;
}
