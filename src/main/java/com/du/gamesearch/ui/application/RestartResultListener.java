/*
 * Watches a download restart started by DownloadMessageHandler. Only a failed
 * onRestartDownloadResult acts, sending message 1001 with the GameItem and the error code in arg1
 * to the fragment's handler; in DownloadMessageHandler a non-zero arg1 shows retry rather than
 * restarting again. The other two callbacks do nothing.
 */
package com.du.gamesearch.ui.application;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

class RestartResultListener implements DownloadListener {
	private final GameItem task;
	final DownloadMessageHandler handler;

	RestartResultListener(DownloadMessageHandler messageHandler, GameItem task) {
		handler = messageHandler;
		this.task = task;
	}

	@Override
	public void onDownloadResult(String url, boolean success, long totalSize,
			String fullFileName, Integer extra) {

	}

	@Override
	public void onResumeDownloadResult(String url, boolean success, Integer extra) {

	}

	@Override
	public void onRestartDownloadResult(String url, String apkName,
			boolean success, Integer extra) {
		if (!success) {
			Message msg = new Message();
			msg.what = 1001;
			msg.obj = task;
			msg.arg1 = extra;
			handler.owner.handler.sendMessage(msg);
		}
	}

}
