/*
 * Watches a fresh download started from the category sub-screen. On failure it sends message 1002,
 * holding the game and error code, to the activity's handler. Resume and restart results are
 * ignored.
 */
package com.du.gamesearch.ui.application;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

class SubActivityDownloadListener implements DownloadListener {

	final ApplicationCategorySubActivity activity;
	private final GameItem game;

	SubActivityDownloadListener(ApplicationCategorySubActivity activity, GameItem game) {
		this.activity = activity;
		this.game = game;
	}

	@Override
	public void onDownloadResult(String packageName, boolean isSuccess, long downloadId, String savePath, Integer errorCode) {
		// Success sends nothing. errorCode is unboxed into arg1, so it must be non-null on
		// failure.
		if(!isSuccess) {
			Message msg = new Message();
			msg.what = 1002;
			msg.obj = game;
			msg.arg1 = errorCode;
			activity.handler.sendMessage(msg);
		}
	}

	@Override
	public void onResumeDownloadResult(String packageName, boolean isSuccess, Integer errorCode) {
	}

	@Override
	public void onRestartDownloadResult(String packageName, String savePath, boolean isSuccess, Integer errorCode) {
	}
	
}
