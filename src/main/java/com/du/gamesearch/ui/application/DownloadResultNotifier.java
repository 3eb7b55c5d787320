/*
 * Listener handed to DownloadManager.startDownload for statuses 0 and 8192. Only a failed download
 * result is passed on, as message 1001 carrying the item in obj and the fail reason in arg1.
 * Restart and resume callbacks do nothing.
 */
package com.du.gamesearch.ui.application;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

class DownloadResultNotifier implements DownloadListener {

	private final GameItem item;
	final AppItemClickListener owner;
	
    DownloadResultNotifier(AppItemClickListener l,GameItem gi){
    	this.owner = l;
    	this.item = gi;
    }
	
	@Override
	public void onDownloadResult(String pkgName,boolean success, long taskId, String filePath,Integer failReason) {
		if(!success){
			Message msg = new Message();
			msg.what = 1001;
			msg.obj = this.item;
			msg.arg1 = failReason;
			// Reaches the handler through the click listener's adapter and then its fragment.
			this.owner.owner.fragment.handler.sendMessage(msg);
		}
	}
	@Override
	public void onRestartDownloadResult(String pkgName, String d,
			boolean success, Integer failReason) {
		
	}
	@Override
	public void onResumeDownloadResult(String pkgName, boolean success,
			Integer failReason) {
		
	}
	

}
