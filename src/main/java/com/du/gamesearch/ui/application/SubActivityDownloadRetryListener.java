/*
 * Same handling as SubActivityDownloadListener, kept as a separate class for the retry path. A
 * failed fresh download sends message 1002 with the game and error code to the sub-screen's
 * handler. Resume and restart callbacks are empty.
 */
package com.du.gamesearch.ui.application;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

class SubActivityDownloadRetryListener implements DownloadListener {

	final ApplicationCategorySubActivity activity;
	private final GameItem game;

	SubActivityDownloadRetryListener(ApplicationCategorySubActivity activity, GameItem game) {
		super();
		this.activity = activity;
		this.game = game;
	}

	@Override
	public void onDownloadResult(String packageName, boolean isSuccess, long downloadId, String savePath, Integer errorCode) {
		// Only failures are reported. A null errorCode would fail when unboxed into arg1.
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
