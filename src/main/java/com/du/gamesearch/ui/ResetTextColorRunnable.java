/*
 * Sets the text of the first 15 keyword-grid cells back to one dark grey, which undoes the
 * highlight colours.
 */
package com.du.gamesearch.ui;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.du.gamesearch.R;

class ResetTextColorRunnable implements Runnable {
    final SearchActivity activity;

    ResetTextColorRunnable(SearchActivity firstActivity) {
        activity = firstActivity;
    }

    @Override
    public void run() {
        for (int i = 0; i < 15; i++) {
            // getChildAt returns null for positions past the last child, so a grid with fewer than
            // 15 cells is skipped there.
            RelativeLayout relativelayout = (RelativeLayout)activity.keywordGrid.getChildAt(i);
            if (relativelayout != null) {
                ((TextView)relativelayout.findViewById(R.id.text_item)).setTextColor(0xff333333);
            }
        }

    }
}
