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
        // 3 and 6 are EditorInfo.IME_ACTION_SEARCH and IME_ACTION_DONE. Both submit and consume
        // the action.
        if (actionId == 3) {
            activity.submitSearch();
            flag = true;
        } else if (actionId == 6) {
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
