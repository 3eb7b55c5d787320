/*
 * Handles the popup menu shown over a downloaded or downloading item. The item comes from the
 * fragment's selectedItem, not from the clicked view, and the button id chooses between cancel,
 * delete and opening the details screen. Afterwards the popup is dismissed, the selection is
 * cleared and loader 0 is restarted so the list reloads.
 */
package com.du.gamesearch.ui;

import android.view.View;

import com.du.gamesearch.R;
import com.du.gamesearch.app.AppDataManager;
import com.du.gamesearch.mode.AppInfoItem;

/**
 * 已下载和下载中的游戏弹出菜单点击监听器
 */
class DownloadPopupClickListener implements View.OnClickListener {
    
    DownloadPopupClickListener(DownloadAppListFragment fragment) {
    	super();
    	this.fragment = fragment;
    }
    
    @Override
    public void onClick(View parent) {
        try {
        	Integer position = (Integer)((View)parent.getParent()).getTag();
            AppInfoItem item = fragment.selectedItem;
            switch (parent.getId()) {
            case R.id.manager_download_popupwindow_cancle:
            	fragment.cancelDownload(item);
                break;
            case R.id.manager_download_popupwindow_delete:
            	fragment.deleteDownload(item);
                break;
            case R.id.manager_download_popupwindow_detail:
                AppDataManager.getInstance(
                			fragment.getActivity()).showDetail(fragment.getActivity(), item.getName(), item.getGameId(), item.getPackageName());
                break;
            }
        } catch(Exception e) {
        	
        }
        // This cleanup sits in its own try, so it still runs when the chosen action throws, for
        // example when the details branch meets a null selectedItem.
        try {
            if (fragment.popupWindow != null && fragment.popupWindow.isShowing() ) {
            	fragment.popupWindow.getContentView().invalidate();
            	fragment.popupWindow.dismiss();
            }
            fragment.popupWindow = null;
            fragment.selectedItem = null;
            // The fragment itself is passed as the loader callback.
            fragment.getLoaderManager().restartLoader(0, null, fragment);
        } catch(Exception e) {
        	
        }
    }

	private final DownloadAppListFragment fragment;
}
