/*
 * Decides from the laid-out line count whether the description needs the expand toggle. It also
 * stores an expanded and a collapsed layout size on the activity so other code can switch between
 * them, but applies only the collapsed one here.
 */
package com.du.gamesearch.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Checks the rendered line count of a TextView and shows/hides the
 * "expand details" view accordingly, collapsing the text to four lines.
 */
class DescriptionExpandRunnable implements Runnable {

    final GameDetailsActivity activity;
    private final TextView view;

    DescriptionExpandRunnable(GameDetailsActivity activity, TextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        if (view.getLineCount() <= 4) {
            activity.changeParentLayout.setVisibility(View.GONE);
        } else {
            activity.changeParentLayout.setVisibility(View.VISIBLE);
            // The collapsed height fits four lines plus padding and 4 extra pixels. For example,
            // line height 30 with padding 10 top and 10 bottom gives 30*4+20+4 = 144.
            int height = view.getLineHeight() * 4 + view.getPaddingTop()
                    + view.getPaddingBottom() + 4;
            activity.changeExpandedParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            activity.changeCollapsedParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    height);
            view.setLayoutParams(activity.changeCollapsedParams);
            view.invalidate();
        }
    }
}
