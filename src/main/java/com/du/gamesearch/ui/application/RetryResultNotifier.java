/*
 * Listener for the restart issued on status 32; only onRestartDownloadResult acts. It posts
 * message 1001 with the item and fail reason when the restart fails. Its failure handling matches
 * RestartResultNotifier, which serves status 256.
 */
package com.du.gamesearch.ui.application;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

class RetryResultNotifier implements DownloadListener {

	private final GameItem item;
	final AppItemClickListener owner;
	
    RetryResultNotifier(AppItemClickListener l,GameItem gi){
    	this.owner = l;
    	this.item = gi;
    }
	
	@Override
	public void onDownloadResult(String pkgName, boolean success, long taskId, String filePath,Integer failReason) {
		
	}

	@Override
	public void onRestartDownloadResult(String pkgName, String d,
			boolean success, Integer failReason) {
		// A successful restart and the other two callbacks produce no message.
		if(!success){
			Message msg = new Message();
			msg.what = 1001;
			msg.obj = this.item;
			msg.arg1 = failReason;
			this.owner.owner.fragment.handler.sendMessage(msg);
		}
	}
	@Override
	public void onResumeDownloadResult(String pkgName, boolean success,
			Integer failReason) {
		
	}

}
