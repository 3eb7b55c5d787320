/*
 * Reports only restart failures for an ApplicationBest row. A failed restart posts message 1001,
 * with the item in obj and the fail reason in arg1, to the UI handler. Download and resume results
 * are ignored.
 */
package com.du.gamesearch.ui.application;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

/**
 * 应用下载结果回调，根据下载结果作出相应的UI响应
 *
 */
class BestDownloadCallback implements DownloadListener{
	
	private final GameItem item;
	final ApplicationBest owner;
	BestDownloadCallback(ApplicationBest app,GameItem item){
		this.owner = app;
		this.item = item;
	}
	

	@Override
	public void onDownloadResult(String pkgName, boolean success, long taskId, String filePath,Integer failReason) {
		
	}

	@Override
	public void onRestartDownloadResult(String pkgName, String d,
			boolean success, Integer failReason) {
		if(!success){
			Message msg = new Message();
			msg.what = 1001;
			msg.obj = this.item;
			msg.arg1 = failReason;
			// The message goes through the static ApplicationBest.instance, not through the owner
			// passed to the constructor.
			ApplicationBest.instance.uiHandler.sendMessage(msg);
		}
	}


	@Override
	public void onResumeDownloadResult(String pkgName, boolean success,
			Integer failReason) {
		
	}

	
	
	
}
