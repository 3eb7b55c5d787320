/*
 * Behaves the same as RisingDownloadListener: it holds one game, fixed at construction, and on a
 * failed fresh start sends it with the reason in arg1.
 */
package com.du.gamesearch.ui.application;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

/**
 * Reports only failed start results, as message 1001 with the game, through risingFast's handler.
 */
class RisingRetryListener implements DownloadListener {
	final ApplicationRisingFast risingFast;
	private final GameItem game;

	RisingRetryListener(ApplicationRisingFast risingFast, GameItem game) {
		this.risingFast = risingFast;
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
		// The key, id and info arguments are ignored, and a successful start sends nothing.
		if (!successful) {
			Message msg = new Message();
			msg.what = 1001;
			msg.obj = game;
			msg.arg1 = reason;
			// Posts through the risingFast field, not a static instance.
			risingFast.handler.sendMessage(msg);
		}
	}
}
