/*
 * Reports a download result that is not a pause to the search activity's handler as message 1001,
 * carrying the game item and the error code; resume and restart results are ignored.
 */
package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

class DownloadRetryListener implements DownloadListener {
		final ItemClickListener4 listener;
		private final GameItem item;

		DownloadRetryListener(ItemClickListener4 listener, GameItem item) {
			this.listener = listener;
			this.item = item;
		}

		@Override
		public void onDownloadResult(String className, boolean paused,
				long totalSize, String saveDest, Integer errorCode) {
			// Paused results send nothing; otherwise errorCode is unboxed, so it must not be null.
			if (!paused) {
				Message msg = new Message();
				msg.what = 1001;
				msg.obj = item;
				msg.arg1 = errorCode.intValue();
				listener.adapter.activity.handler.sendMessage(msg);
			}
		}

		@Override
		public void onResumeDownloadResult(String className, boolean success,
				Integer errorCode) {
		}

		@Override
		public void onRestartDownloadResult(String className,
				String saveDest, boolean success, Integer errorCode) {
		}
	}
