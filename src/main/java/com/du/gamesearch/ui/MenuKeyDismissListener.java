/*
 * Lets the menu key close HeaderBaseActivity's menu popup while it is showing.
 */
package com.du.gamesearch.ui;

import android.view.KeyEvent;
import android.view.View;

class MenuKeyDismissListener implements View.OnKeyListener {
    final HeaderBaseActivity activity;

    MenuKeyDismissListener(HeaderBaseActivity headerbaseactivity) {
        super();
        activity = headerbaseactivity;
    }

    @Override
    public boolean onKey(View view, int key, KeyEvent event) {
        // Only a key-down of the menu key with the popup showing is consumed; key-ups and other
        // keys return false and are handled as usual.
        if ((event.getAction() == KeyEvent.ACTION_DOWN)
                && (key == KeyEvent.KEYCODE_MENU)
                && activity.menuPopup.isShowing()) {
            activity.menuPopup.dismiss();
            return true;
        }
        return false;
    }
}
