/*
 * Resets the title's more icon to its default image when the more-types popup closes.
 */
package com.du.gamesearch.ui.application;

import android.widget.PopupWindow;

import com.du.gamesearch.R;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final ApplicationCategorySubActivity activity;

    PopupDismissListener(ApplicationCategorySubActivity categorySubActivity) {
        this.activity = categorySubActivity;
    }

    @Override
    public void onDismiss() {
        activity.moreIcon
                .setImageResource(R.drawable.icon_title_more_types_more_class_games);
    }
}
