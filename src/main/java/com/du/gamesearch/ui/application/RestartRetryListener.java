/*
 * Reports a failed restart for one game as message 1002, carrying the game and the reason in arg1,
 * to the activity's handler via the click listener's adapter; start and resume results are
 * ignored.
 */
package com.du.gamesearch.ui.application;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

/**
 * 下载监听-再次下载
 * */
class RestartRetryListener implements DownloadListener {
	final StatusClickListener clickListener;
	private final GameItem game;

	/**
	 * StatusClickListener attaches this to the restarts it makes for status 32; status 256 uses
	 * RestartListener instead.
	 */
	RestartRetryListener(StatusClickListener clickListener, GameItem game) {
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

		if (!successful) {
			Message msg = new Message();
			msg
					.what = 1002;
			msg.obj = game;
			msg.arg1 = reason;
			clickListener.adapter.activity.handler.sendMessage(msg);
		}
	}

	@Override
	public void onDownloadResult(String key, boolean successful, long id,
			String info, Integer reason) {
	}
}
