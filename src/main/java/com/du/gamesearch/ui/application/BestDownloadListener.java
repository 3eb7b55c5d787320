/*
 * Watches a fresh download for one game. On failure it builds message 1001 carrying the game and
 * the error code, and sends it to the uiHandler reached through the click listener's adapter and
 * owner. Resume and restart results are ignored.
 */
package com.du.gamesearch.ui.application;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

class BestDownloadListener implements DownloadListener {

	private final GameItem game;

	final GameItemClickListener2 clickListener;

	BestDownloadListener(GameItemClickListener2 listener, GameItem game) {
		clickListener = listener;
		this.game = game;
	}

	@Override
	public void onDownloadResult(String packageName, boolean isSuccess, long downloadId, String savePath, Integer errorCode) {
		if(!isSuccess) {
			Message msg = new Message();
			msg.what = 1001;
			msg.obj = this.game;
			// arg1 unboxes errorCode, so a failed result needs a non-null code.
			msg.arg1 = errorCode;
			clickListener.adapter.owner.uiHandler.sendMessage(msg);
		}
	}

	@Override
	public void onResumeDownloadResult(String packageName, boolean isSuccess, Integer errorCode) {

	}

	@Override
	public void onRestartDownloadResult(String packageName, String savePath, boolean isSuccess, Integer errorCode) {

	}
}
