/*
 * Selects the first page of the hot fragment's two-page pager and swaps the tab styling. The
 * hot-order tab shows pressed with white text and the fast-rising tab reverts to normal, mirroring
 * what HotTabRightClickListener does for page 1.
 */
package com.du.gamesearch.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.du.gamesearch.R;

class HotTabLeftClickListener implements View.OnClickListener {
    final GameHotFragement owner;

    private final ViewPager mPager;

    HotTabLeftClickListener(GameHotFragement owner, ViewPager pager) {
        this.owner = owner;
        this.mPager = pager;
    }

    @Override
    public void onClick(View v) {
        mPager.setCurrentItem(0);
        owner.hotOrderTab.setBackgroundResource(R.drawable.tab_left_pressed);
        owner.fastRisingTab.setBackgroundResource(R.drawable.tab_right_normal);
        owner.hotOrderTab.setTextColor(owner.getResources().getColor(
                R.color.white));
        owner.fastRisingTab.setTextColor(owner.getResources().getColor(
                R.color.custom_dialog_btn_tv_normal_color));
    }
}
