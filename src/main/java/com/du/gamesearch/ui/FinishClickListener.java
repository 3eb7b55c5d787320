/*
 * Click handler that closes MoreClassGameActivity by calling its finish() whenever the bound view
 * is clicked.
 */
package com.du.gamesearch.ui;

import android.view.View;

//点击返回处理的监听器
class FinishClickListener implements View.OnClickListener {

    final MoreClassGameActivity activity;

    FinishClickListener(MoreClassGameActivity moreClassGameActivity) {
        this.activity = moreClassGameActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
