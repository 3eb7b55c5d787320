/*
 * Receives DownloadManager's answer to a restart started by DownloadStatusHandler. Only a failed
 * restart acts: it sends a 1001 message with the item and returned status to the owner's UI
 * handler. Download and resume results are ignored.
 */
package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

class RestartDownloadListener2 implements DownloadListener {
	private final GameItem item;
	final DownloadStatusHandler handler;

	RestartDownloadListener2(DownloadStatusHandler handler,GameItem item){
		this.handler=handler;
		this.item=item;
	}
	
	
	
	@Override
	public void onDownloadResult(String packageName, boolean success,
			long downloadId, String packageId, Integer status) {
	}

	@Override
	public void onRestartDownloadResult(String packageName, String packageId,
			boolean success, Integer status) {
		if (!success) {
			Message msg = new Message();
			msg.what = 1001;
			msg.obj = item;
			msg.arg1 = status;
			handler.owner.uiHandler.sendMessage(msg);
		}

	}

	@Override
	public void onResumeDownloadResult(String packageName, boolean success,
			Integer status) {
	}
}
