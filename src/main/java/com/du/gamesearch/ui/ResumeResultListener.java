/*
 * Posts code 1000 with the error code in arg1 to the activity's uiHandler when a resume fails,
 * holding the activity directly; its other callbacks do nothing.
 */
package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;

class ResumeResultListener implements DownloadListener {
	
	final GameDetailsActivity activity;
	
	ResumeResultListener(GameDetailsActivity active) {
		activity = active;
	}

	@Override
	public void onResumeDownloadResult(String id, boolean result, Integer errno) {
		if (false == result) {
			Message msg = new Message();
			msg.what = 1000;
			// errno must be non-null, as it is unboxed into arg1.
			msg.arg1 = errno;
			activity.uiHandler.sendMessage(msg);
		}
	}
	
	@Override
	public void onDownloadResult(String src, boolean result, long id, String path, Integer errno) {}

	@Override
	public void onRestartDownloadResult(String src, String sha1, boolean result, Integer errno) {}
}
