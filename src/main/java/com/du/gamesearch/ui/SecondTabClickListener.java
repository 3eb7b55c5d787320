/*
 * A tap on the second tab in ManagerActivity highlights the right title and moves the pager to
 * page 1.
 */
package com.du.gamesearch.ui;

import android.view.View;

class SecondTabClickListener implements View.OnClickListener {
    final ManagerActivity activity;

    SecondTabClickListener(ManagerActivity managerac) {
        super();
        activity = managerac;
    }

    @Override
    public void onClick(View view) {
        activity.highlightRightTitle();
        activity.pager.setCurrentItem(1);
    }
}
