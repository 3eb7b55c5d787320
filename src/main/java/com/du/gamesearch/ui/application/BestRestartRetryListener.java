/*
 * Same handling as BestRestartListener, kept as its own class for the retry path. A failed restart
 * posts message 1001, holding the game and error code, to the owner's uiHandler. The other two
 * callbacks do nothing.
 */
package com.du.gamesearch.ui.application;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

class BestRestartRetryListener implements DownloadListener {

	private final GameItem game;
	final GameItemClickListener2 clickListener;

	BestRestartRetryListener(GameItemClickListener2 listener, GameItem game) {
		this.clickListener = listener;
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
		// Only failure is reported. errorCode is unboxed into arg1, so it must be non-null when
		// isSuccess is false.
		if(!isSuccess) {
			Message msg = new Message();
			msg.what = 1001;
			msg.obj = this.game;
			msg.arg1 = errorCode;
			clickListener.adapter.owner.uiHandler.sendMessage(msg);
		}
	}
}
