package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;

/**
 * Reports a failed restart started by the state handler by queuing a redraw. errno must be
 * non-null, because arg1 is an int.
 */
class DetailStateRestartListener implements DownloadListener {

	final DetailStateHandler handler;
	
	DetailStateRestartListener(DetailStateHandler hdl) {
		handler = hdl;
	}
	@Override
	public void onRestartDownloadResult(String src, String sha1, boolean result, Integer errno) {
		if (false == result) {
			Message msg = new Message();
			msg.what = 1000;
			msg.obj = handler.activity.gameInfo;
			msg.arg1 = errno;
			handler.activity.uiHandler.sendMessage(msg);
		}	
	}
	
	@Override
	public void onDownloadResult(String src, boolean result, long id, String path, Integer errno) {}
	
	@Override
	public void onResumeDownloadResult(String id, boolean result, Integer errno) {}
}
