/*
 * Sends the result of a started download to the search activity's handler as message 1001 with the
 * game item and error code, unless the result is a pause; the resume and restart callbacks do
 * nothing.
 */
package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

class DownloadStartListener implements DownloadListener {
		final ItemClickListener4 listener;
		private final GameItem item;

		DownloadStartListener(ItemClickListener4 listener, GameItem item) {
			this.listener = listener;
			this.item = item;
		}

		@Override
		public void onDownloadResult(String className, boolean paused,
				long totalSize, String saveDest, Integer errorCode) {
			// On a non-paused result errorCode is unboxed and must not be null.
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
