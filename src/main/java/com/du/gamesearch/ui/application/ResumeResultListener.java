/*
 * Watches a resumed download for an ApplicationBest screen. A failed onResumeDownloadResult sends
 * message 1001 with the GameItem and the error code in arg1; the other callbacks do nothing.
 */
package com.du.gamesearch.ui.application;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

class ResumeResultListener implements DownloadListener {
	final ApplicationBest handler;
	private final GameItem task;
	ResumeResultListener(ApplicationBest best, GameItem info)
	{
		handler = best;
		task = info;
	}
	@Override
	public void onDownloadResult(String url, boolean success, long totalSize,
			String fulleName, Integer extra) {
		

	}

	@Override
	public void onResumeDownloadResult(String url, boolean success, Integer extra) {
		if(!success)
		{
			Message msg = new Message();
			msg.what = 1001;
			msg.obj = this.task;
			msg.arg1 = extra;
			// The message goes through the static ApplicationBest.instance, not the
			// ApplicationBest passed to the constructor.
			ApplicationBest.instance.uiHandler.sendMessage(msg);
		}
	}

	@Override
	public void onRestartDownloadResult(String url, String apkName,
										boolean success, Integer extra) {
		

	}

}
