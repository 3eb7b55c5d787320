/*
 * Finishes the category activity when clicked, which closes the screen.
 */
package com.du.gamesearch.ui.application;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final ApplicationCategorySubActivity activity;

    CloseClickListener(ApplicationCategorySubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
