/*
 * Listener for the download started on status 16384. When a download result arrives with a false
 * flag, it posts message 1001 with the item and fail reason to the fragment's handler. Restart and
 * resume results are ignored.
 */
package com.du.gamesearch.ui.application;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

class DownloadStatusNotifier implements DownloadListener {

	private final GameItem item;
	final AppItemClickListener owner;
	
    DownloadStatusNotifier(AppItemClickListener l,GameItem gi){
    	this.owner = l;
    	this.item = gi;
    }
	
	@Override
	public void onDownloadResult(String pkgName, boolean retry, long taskId, String filePath,Integer failReason) {
		// The flag is named retry here but sits in the position where the other listeners take
		// success.
		if(!retry){
			Message msg = new Message();
			msg.what = 1001;
			msg.obj = this.item;
			msg.arg1 = failReason;
			this.owner.owner.fragment.handler.sendMessage(msg);
		}
	}
	@Override
	public void onRestartDownloadResult(String pkgName, String d,
			boolean retry, Integer failReason) {
		
	}
	@Override
	public void onResumeDownloadResult(String pkgName, boolean retry,
			Integer failReason) {
		
	}



}
