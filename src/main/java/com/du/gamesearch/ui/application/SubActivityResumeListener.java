/*
 * Watches a resumed download from the category sub-screen. A failed resume sends message 1002,
 * with the game in obj and the error code in arg1, to the activity's handler. Fresh download and
 * restart results are ignored.
 */
package com.du.gamesearch.ui.application;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

class SubActivityResumeListener implements DownloadListener {

	final ApplicationCategorySubActivity activity;
	private final GameItem game;

	SubActivityResumeListener(ApplicationCategorySubActivity activity, GameItem game) {
		this.activity = activity;
		this.game = game;
	}

	@Override
	public void onDownloadResult(String packageName, boolean isSuccess, long downloadId, String savePath, Integer errorCode) {
	}

	@Override
	public void onResumeDownloadResult(String packageName, boolean isSuccess, Integer errorCode) {
		// Only failure is reported. A null errorCode would fail when unboxed into arg1.
		if(!isSuccess) {
			Message msg = new Message();
			msg.what = 1002;
			msg.obj = game;
			msg.arg1 = errorCode;
			activity.handler.sendMessage(msg);
		}
	}

	@Override
	public void onRestartDownloadResult(String packageName, String savePath, boolean isSuccess, Integer errorCode) {
	}

}
