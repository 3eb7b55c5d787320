/*
 * On any touch while the fragment's popup window is showing, dismisses and clears it. It returns
 * false so the touch still reaches the view.
 */
package com.du.gamesearch.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * 弹出菜单消失触摸监听器
 */
class PopupDismissTouchListener implements View.OnTouchListener {
    
	PopupDismissTouchListener(DownloadAppListFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        if (fragment.popupWindow != null && fragment.popupWindow.isShowing()) {
        	fragment.popupWindow.dismiss();
        	fragment.popupWindow = null;
        }
        return false; 
    }

	private final DownloadAppListFragment fragment;
}
