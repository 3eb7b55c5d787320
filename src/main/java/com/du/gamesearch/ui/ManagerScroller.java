/*
 * Scroller for the manager pager. Whenever a scroll starts, it closes any popup open in the
 * download or installed fragment, and it runs every scroll for a fixed 280 ms.
 */
package com.du.gamesearch.ui;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

class ManagerScroller extends Scroller {

    /**
     * Duration in milliseconds, used by both startScroll overloads.
     */
    private int duration = 280;
    final ManagerActivity activity;

    public ManagerScroller(ManagerActivity managerac, Context context,
            Interpolator interpolator) {
        super(context, interpolator);
        activity = managerac;

    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Each fragment is null-checked, since either may not exist yet.
        if (activity.downloadFragment != null) {
            activity.downloadFragment.dismissPopup();
        }

        if (activity.installedFragment != null) {
            activity.installedFragment.dismissPopup();
        }

        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int dura) {
        if (activity.downloadFragment != null)
        {
            activity.downloadFragment.dismissPopup();
        }
        if (activity.installedFragment != null) {
            activity.installedFragment.dismissPopup();
        }

        // The dura argument is ignored and the fixed 280 ms is passed on instead.
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
