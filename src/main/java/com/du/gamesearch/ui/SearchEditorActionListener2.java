/*
 * Runs a search when the keyboard sends Done or Search, or when actionId is IME_NULL and the key
 * is not a space.
 */
package com.du.gamesearch.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener2 implements TextView.OnEditorActionListener {
    final SearchResultActivity activity;

    SearchEditorActionListener2(SearchResultActivity activity) {
        this.activity=activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if(actionId == EditorInfo.IME_ACTION_DONE) {
            activity.performSearch();
            return true;
        }else if(actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.performSearch();
            return true;
        } else if ((event == null || !(event.getKeyCode() == KeyEvent.KEYCODE_SPACE)) && (actionId == EditorInfo.IME_NULL)) {
            // With IME_NULL the event may be null, and a null event also searches. Any other
            // action returns false and is left to default handling.
            activity.performSearch();
            return true;
        }else {
            return false;
        }

    }

}
