/*
 * Turns a failed download start into a repaint request: on a false result it posts message code
 * 1000 to the activity's uiHandler with the error code in arg1, and it ignores successes and other
 * callbacks.
 */
package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;

class ButtonDownloadResultAltListener implements DownloadListener {
	
	final DownloadButtonClickListener owner;
	
	ButtonDownloadResultAltListener(DownloadButtonClickListener hdl) {
		owner = hdl;
	}

	@Override
	public void onDownloadResult(String src, boolean result, long id, String path, Integer errno) {
		if (false == result) {
			Message msg = new Message();
			msg.what = 1000;
			// errno must be non-null here, since it is unboxed into the int arg1.
			msg.arg1 = errno;
			owner.activity.uiHandler.sendMessage(msg);
		}
	}
	
	@Override
	public void onRestartDownloadResult(String src, String sha1, boolean result, Integer errno) {}

	@Override
	public void onResumeDownloadResult(String id, boolean result, Integer errno) {}
}
