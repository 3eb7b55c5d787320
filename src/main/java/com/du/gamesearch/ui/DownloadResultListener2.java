/*
 * Download callback tied to one GameItem, used when DownloadHandler restarts a failed download.
 * Only a failed restart acts: it sends message 1001 with the item and its error code through the
 * fragment's handler, while successes and the other two callbacks do nothing.
 */
package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

class DownloadResultListener2 implements DownloadListener {
	
	final DownloadHandler handler;
	private final GameItem item;
	
	DownloadResultListener2(DownloadHandler handler, GameItem item) {
		this.handler = handler;
		this.item = item;
	}
	
	@Override
	public void onDownloadResult(String pid, boolean isResume, long packageSize, String version, Integer errorCode) {
		
	}

	@Override
	public void onResumeDownloadResult(String pid, boolean success,
			Integer errorCode) {

	}

	@Override
	public void onRestartDownloadResult(String id, String pid, boolean success,
			Integer errorCode) {
		
		if (!success) {
			// Notify the user if an error occurred.
			Message msg = new Message();
			
			msg.what = 1001;
			
			msg.obj = item;
			
			msg.arg1 = errorCode;
			
			handler.fragment.handler.sendMessage(msg);
		}
	}
}
