/*
 * Handles a click on the left tab of the fragment's three-tab header. It moves the pager to its
 * first page, restyles all three tabs so only the left one looks pressed, and then records the
 * click for statistics.
 */
package com.du.gamesearch.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.du.gamesearch.R;
import com.du.gamesearch.statistics.ClickNumStatistics;

class ApplicationTabClickListener implements View.OnClickListener {
    final ApplicationFragement fragment;
    private final ViewPager pager;

    ApplicationTabClickListener(ApplicationFragement fragement2, ViewPager pager) {
        fragment = fragement2;
        this.pager = pager;
    }

    @Override
    public void onClick(View v) {
            // Page index 0 belongs to the left tab, which is why the left tab gets the pressed
            // background and white text below.
            this.pager.setCurrentItem(0);
            this.fragment.leftTab.setBackgroundResource(R.drawable.tab_left_pressed);
            this.fragment.middleTab.setBackgroundResource(R.drawable.tab_middle_normal);
            this.fragment.rightTab.setBackgroundResource(R.drawable.tab_right_normal);
            this.fragment.leftTab.setTextColor(this.fragment.getResources().getColor(R.color.white));
            this.fragment.middleTab.setTextColor(this.fragment.getResources().getColor(R.color.custom_dialog_btn_tv_normal_color));
            this.fragment.rightTab.setTextColor(this.fragment.getResources().getColor(R.color.custom_dialog_btn_tv_normal_color));

        // The click is counted on every call, even when the pager was already showing page 0.
        ClickNumStatistics.trackClassicTabClick(this.fragment.getActivity().getApplicationContext());
    }
}
