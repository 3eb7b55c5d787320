/*
 * Handles the result of resuming a paused download from the button: only a failure posts code
 * 1000, with the error code in arg1, so that the button is repainted from the current package
 * status.
 */
package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;

class ButtonResumeResultListener implements DownloadListener {
	
	final DownloadButtonClickListener owner;
	
	ButtonResumeResultListener(DownloadButtonClickListener hdl) {
		owner = hdl;
	}

	@Override
	public void onResumeDownloadResult(String id, boolean result, Integer errno) {
		if (false == result) {
			Message msg = new Message();
			msg.what = 1000;
			// errno must be non-null, since it is unboxed into arg1.
			msg.arg1 = errno;
			owner.activity.uiHandler.sendMessage(msg);
		}
	}
	
	@Override
	public void onDownloadResult(String src, boolean result, long id, String path, Integer errno) {}

	@Override
	public void onRestartDownloadResult(String src, String sha1, boolean result, Integer errno) {}
}
