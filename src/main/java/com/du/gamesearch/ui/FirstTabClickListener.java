/*
 * A tap on the first tab in ManagerActivity highlights the left title and moves the pager to page
 * 0.
 */
package com.du.gamesearch.ui;

import android.view.View;

class FirstTabClickListener implements View.OnClickListener {
    final ManagerActivity activity;

    FirstTabClickListener(ManagerActivity managerac) {
        super();
        activity = managerac;
    }

    @Override
    public void onClick(View view) {
        activity.highlightLeftTitle();
        activity.pager.setCurrentItem(0);
    }
}
