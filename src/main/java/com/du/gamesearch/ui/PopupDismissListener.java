/*
 * Dismiss handler for the more-types popup that restores the more-types icon image on the
 * activity's title bar.
 */
package com.du.gamesearch.ui;

import android.widget.PopupWindow;

import com.du.gamesearch.R;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final MoreClassGameActivity activity;

    PopupDismissListener(MoreClassGameActivity moreClassGameActivity) {
        this.activity = moreClassGameActivity;
    }

    @Override
    public void onDismiss() {//more pop销毁时设置more按钮背景
        activity.moreTypesIcon.setImageResource(R.drawable.icon_title_more_types_more_class_games);
    }

}
