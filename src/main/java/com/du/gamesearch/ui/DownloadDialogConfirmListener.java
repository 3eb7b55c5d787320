/*
 * Handles the buttons of a confirmation dialog. The left button makes the fragment clear its
 * download data, and any button press closes the dialog afterwards.
 */
package com.du.gamesearch.ui;

import android.view.View;

import com.du.gamesearch.R;

/**
 * 下载对话框确认监听器
 */
class DownloadDialogConfirmListener implements View.OnClickListener {
	
	DownloadDialogConfirmListener(DownloadAppListFragment downloadAppListFragment) {
		super();
		fragment = downloadAppListFragment;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.dialog_button_left:
			fragment.clearDownloadData();
			fragment.dismissDialog();
			
			break;
		default:
			break;
		}
		fragment.dismissDialog();
	}
	

	private final DownloadAppListFragment fragment;
}
