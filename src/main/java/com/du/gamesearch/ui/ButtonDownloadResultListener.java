/*
 * When a download started from the button fails, posts message code 1000 to the activity's
 * uiHandler, reaching the activity through the owning click listener; every other callback does
 * nothing.
 */
package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;

class ButtonDownloadResultListener implements DownloadListener {
	
	final DownloadButtonClickListener owner;
	
	ButtonDownloadResultListener(DownloadButtonClickListener hdl) {
		owner = hdl;
	}

	@Override
	public void onDownloadResult(String src, boolean result, long id, String path, Integer errno) {
		if (false == result) {
			Message msg = new Message();
			msg.what = 1000;
			// arg1 stays at its default 0, so DetailStateHandler, with status 256 and two or more
			// failures, restarts the download rather than showing retry.
			owner.activity.uiHandler.sendMessage(msg);
		}
	}
	
	@Override
	public void onRestartDownloadResult(String src, String sha1, boolean result, Integer errno) {}

	@Override
	public void onResumeDownloadResult(String id, boolean result, Integer errno) {}
}
