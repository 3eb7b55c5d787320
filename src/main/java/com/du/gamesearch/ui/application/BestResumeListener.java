/*
 * Watches a resumed download for one game. A failed resume sends message 1001, with the game in
 * obj and the error code in arg1, to the uiHandler at clickListener.adapter.owner. Fresh download
 * and restart results are ignored.
 */
package com.du.gamesearch.ui.application;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

class BestResumeListener implements DownloadListener {

	private final GameItem game;

	final GameItemClickListener2 clickListener;

	BestResumeListener(GameItemClickListener2 listener, GameItem game) {
		clickListener = listener;
		this.game = game;
	}

	@Override
	public void onDownloadResult(String packageName, boolean isSuccess, long downloadId, String savePath, Integer errorCode) {

	}

	@Override
	public void onResumeDownloadResult(String packageName, boolean isSuccess, Integer errorCode) {
		// Nothing is sent on success. A null errorCode would fail when unboxed into arg1.
		if(!isSuccess) {
			Message msg = new Message();
			msg.what = 1001;
			msg.obj = this.game;
			msg.arg1 = errorCode;
			clickListener.adapter.owner.uiHandler.sendMessage(msg);
		}
	}

	@Override
	public void onRestartDownloadResult(String packageName, String savePath, boolean isSuccess, Integer errorCode) {

	}
}
