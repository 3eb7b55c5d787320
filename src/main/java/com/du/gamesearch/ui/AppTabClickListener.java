/*
 * Switches the application fragment's pager to its third page when clicked. It then restyles the
 * three tabs so only the right one looks pressed with white text, and records the click for
 * statistics. The tab views are read from the owner on every click, so they must exist before any
 * click arrives.
 */
package com.du.gamesearch.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.du.gamesearch.R;
import com.du.gamesearch.statistics.ClickNumStatistics;

class AppTabClickListener implements View.OnClickListener {
    final ApplicationFragement owner;
    private final ViewPager mPager;

    AppTabClickListener(ApplicationFragement owner, ViewPager pager) {
        this.owner = owner;
        this.mPager = pager;
    }

    @Override
    public void onClick(View v) {
        // Page index 2 matches the right tab, which is the one drawn pressed below.
        mPager.setCurrentItem(2);
        owner.rightTab.setBackgroundResource(R.drawable.tab_right_pressed);
        owner.leftTab.setBackgroundResource(R.drawable.tab_left_normal);
        owner.middleTab.setBackgroundResource(R.drawable.tab_middle_normal);
        owner.rightTab.setTextColor(owner.getResources().getColor(R.color.white));
        owner.leftTab.setTextColor(owner.getResources().getColor(R.color.custom_dialog_btn_tv_normal_color));
        owner.middleTab.setTextColor(owner.getResources().getColor(R.color.custom_dialog_btn_tv_normal_color));
        ClickNumStatistics.trackAppCateTabClick(owner.getActivity().getApplicationContext());
    }
}
