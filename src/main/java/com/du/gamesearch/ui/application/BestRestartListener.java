/*
 * Watches a restarted download for one game. Only a failed restart does anything: it sends message
 * 1001 to the owner's uiHandler, reached through clickListener.adapter.owner. Fresh download and
 * resume results fall through as no-ops.
 */
package com.du.gamesearch.ui.application;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

class BestRestartListener implements DownloadListener {

	private final GameItem game;
	final GameItemClickListener2 clickListener;

	BestRestartListener(GameItemClickListener2 clickListener, GameItem game) {
		this.clickListener = clickListener;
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
		// Success sends nothing. The game goes in obj and the error code is unboxed into arg1, so
		// the code must not be null here.
		if(!isSuccess) {
			Message msg = new Message();
			msg.what = 1001;
			msg.obj = this.game;
			msg.arg1 = errorCode;
			clickListener.adapter.owner.uiHandler.sendMessage(msg);
		}
	}

}
