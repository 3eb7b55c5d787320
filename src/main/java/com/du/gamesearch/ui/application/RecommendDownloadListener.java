/*
 * Reports a failed fresh download start for one game. onDownloadResult posts message 1002 with the
 * game and reason to the activity, which it reaches through the click listener's adapter; resume
 * and restart results are ignored.
 */
package com.du.gamesearch.ui.application;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

class RecommendDownloadListener implements DownloadListener {
	final StatusClickListener clickListener;
	private final GameItem game;

	/**
	 * StatusClickListener creates one of these for each start it makes for statuses 0 and 8192.
	 */
	RecommendDownloadListener(StatusClickListener clickListener, GameItem game) {
		this.clickListener = clickListener;
		this.game = game;
	}

	@Override
	public void onResumeDownloadResult(String key, boolean successful,
			Integer reason) {
	}

	@Override
	public void onRestartDownloadResult(String oldKey, String newKey,
			boolean successful, Integer reason) {
	}

	@Override
	public void onDownloadResult(String key, boolean successful, long id,
			String info, Integer reason) {
		if (!successful) {
			Message msg = new Message();
			msg
					.what = 1002;
			msg.obj = game;
			msg.arg1 = reason;
			clickListener.adapter.activity.handler.sendMessage(msg);
		}
	}
}
