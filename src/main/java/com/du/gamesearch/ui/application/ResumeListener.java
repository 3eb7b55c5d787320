/*
 * Reports a failed resume for one game as message 1002, carrying the game and the reason in arg1,
 * to the activity's handler via the click listener's adapter; start and restart results are
 * ignored.
 */
package com.du.gamesearch.ui.application;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

/**
 * 下载监听-继续
 * */
class ResumeListener implements DownloadListener {
	final StatusClickListener clickListener;
	private final GameItem game;

	/**
	 * StatusClickListener attaches this to the resumes it makes for status 16, which are keyed by
	 * packageMode.downloadId.
	 */
	ResumeListener(StatusClickListener clickListener, GameItem game) {
		this.clickListener = clickListener;
		this.game = game;
	}

	@Override
	public void onResumeDownloadResult(String key, boolean successful,
			Integer reason) {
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
	public void onRestartDownloadResult(String oldKey, String newKey,
			boolean successful, Integer reason) {

	}

	@Override
	public void onDownloadResult(String key, boolean successful, long id,
			String info, Integer reason) {

	}
}
