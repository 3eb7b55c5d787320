/*
 * Keeps ManagerActivity's tab highlight in step with the pager. Selecting page 0 highlights the
 * left title and page 1 the right; other indexes and scroll events do nothing.
 */
package com.du.gamesearch.ui;

import android.support.v4.view.ViewPager;

class ManagerPageChangeListener implements ViewPager.OnPageChangeListener {
    final ManagerActivity activity;

    ManagerPageChangeListener(ManagerActivity managerac) {
        super();
        activity = managerac;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int index) {
        if (index == 0) {
            activity.highlightLeftTitle();
        } else if (index == 1) {
            activity.highlightRightTitle();
        }
    }
}
