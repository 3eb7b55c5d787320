/*
 * Watches a restarted download from the category sub-screen. A failed restart sends message 1002,
 * holding the game and error code, to the activity's handler. Fresh download and resume results do
 * nothing.
 */
package com.du.gamesearch.ui.application;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

class SubActivityRestartListener implements DownloadListener {

	final ApplicationCategorySubActivity activity;
	private final GameItem game;

	SubActivityRestartListener(ApplicationCategorySubActivity activity, GameItem game) {
		this.activity = activity;
		this.game = game;
	}

	@Override
	public void onDownloadResult(String packageName, boolean isSuccess, long downloadId, String savePath, Integer errorCode) {
	}

	@Override
	public void onResumeDownloadResult(String packageName, boolean isSuccess, Integer errorCode) {
	}

	@Override
	public void onRestartDownloadResult(String packageName, String savePath, boolean isSuccess, Integer errorCode) {
		// Nothing is sent on success. The error code is unboxed into arg1, so it must be non-null
		// when this branch runs.
		if(!isSuccess) {
			Message msg = new Message();
			msg.what = 1002;
			msg.obj = game;
			msg.arg1 = errorCode;
			activity.handler.sendMessage(msg);
		}
	}
}
