/*
 * Handles the buttons of the cancel-download dialog. The left button reads the AppInfoItem stored
 * as its tag and asks the fragment to cancel that download, and every click then closes the
 * dialog.
 */
package com.du.gamesearch.ui;

import android.view.View;

import com.du.gamesearch.R;
import com.du.gamesearch.mode.AppInfoItem;

/**
 * 下载对话框取消监听器
 */
class DownloadDialogCancelListener implements View.OnClickListener {
    
	DownloadDialogCancelListener(DownloadAppListFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.dialog_button_left:
			AppInfoItem item = (AppInfoItem)v.getTag();
			fragment.cancelDownload(item);
			fragment.dismissDialog();
			break;
		default:
			break;
		}
		fragment.dismissDialog();
	}

	private final DownloadAppListFragment fragment;
}
