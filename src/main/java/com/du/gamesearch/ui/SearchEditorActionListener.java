/*
 * Decides which keyboard editor actions submit the search, and returns whether the action was
 * consumed.
 */
package com.du.gamesearch.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchActivity activity;

    SearchEditorActionListener(SearchActivity gameSearchActivity) {
        activity = gameSearchActivity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event){
        boolean flag = false;
        // Search and done both submit and consume the action.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.submitSearch();
            flag = true;
        } else if (actionId == EditorInfo.IME_ACTION_DONE) {
            activity.submitSearch();
            flag = true;
        }else if(event != null && event.getKeyCode()==KeyEvent.KEYCODE_SPACE) {
            return flag;
        }else if(actionId==EditorInfo.IME_NULL){
            activity.submitSearch();
            flag=true;
        }
        return flag;
    }
}
