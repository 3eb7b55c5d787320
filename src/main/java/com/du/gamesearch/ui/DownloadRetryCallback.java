/*
 * Listens for the result of restarting one game's download and, only when the restart fails, sends
 * a 1001 message carrying that game and the error code to the host's uiHandler so
 * DownloadMessageHandler can redraw its row; the other two results are ignored.
 */
package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

class DownloadRetryCallback implements DownloadListener{
	
	private final GameItem task;

	final DownloadMessageHandler handler;

	DownloadRetryCallback(DownloadMessageHandler downloadMessageHandler,
			GameItem task2) {
		handler = downloadMessageHandler;
		task = task2;
	}

	@Override
	public void onDownloadResult(String downloadUrl,boolean successful, long elapse, String fname, Integer errcode) {
	}
	@Override
	public void onRestartDownloadResult(String downloadUrl,String fname, boolean successful, Integer errcode) {
		if(!successful){
			Message msg = new Message();
			msg.what = 1001;
			msg.obj = task;
			msg.arg1 = errcode;
			handler.host.uiHandler.sendMessage(msg);
		}
	}
	@Override
	public void onResumeDownloadResult(String downloadUrl,boolean successful,
			Integer errcode) {
	}
	
}
