/*
 * Selects page 1 of the hot fragment's pager and restyles both tabs so fast-rising appears pressed
 * with white text and hot-order appears normal. Each click resets all four properties, so repeated
 * clicks leave the same state.
 */
package com.du.gamesearch.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.du.gamesearch.R;

class HotTabRightClickListener implements View.OnClickListener {

    final GameHotFragement owner;
    private final ViewPager mPager;

    HotTabRightClickListener(GameHotFragement owner, ViewPager pager) {
        this.owner = owner;
        this.mPager = pager;
    }

    @Override
    public void onClick(View v) {
        mPager.setCurrentItem(1);
        owner.fastRisingTab.setBackgroundResource(R.drawable.tab_right_pressed);
        owner.hotOrderTab.setBackgroundResource(R.drawable.tab_left_normal);
        owner.fastRisingTab.setTextColor(owner.getResources().getColor(
                R.color.white));
        owner.hotOrderTab.setTextColor(owner.getResources().getColor(
                R.color.custom_dialog_btn_tv_normal_color));
    }
}
