/*
 * Reports a failed download restart to the owner's uiHandler as a 1001 message carrying the item,
 * with the error code in arg1. DownloadHandler handles messages in this form.
 */
package com.du.gamesearch.ui.application;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

class RestartDownloadListener implements DownloadListener{
	final DownloadHandler handler;
	private final GameItem item;
	RestartDownloadListener(DownloadHandler handler,GameItem item){
		this.handler = handler;
		this.item = item;
	}
	@Override
	public void onRestartDownloadResult(String url, String method, boolean ok,
			Integer obj) {
		// A successful restart sends nothing, and the other two callbacks are left empty.
		if(!ok){
			Message msg = new Message();
			msg.what = 1001;
			msg.obj = item;
			msg.arg1 = obj;
			handler.owner.uiHandler.sendMessage(msg);
		}
	
	}
	@Override
	public void onDownloadResult(String url, boolean ok, long serverSize,
			String path, Integer error) {
		
	}
	@Override
	public void onResumeDownloadResult(String message, boolean result,
			Integer obj) {
		
		
	}
	
}
