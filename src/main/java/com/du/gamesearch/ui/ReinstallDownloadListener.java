/*
 * Listens only for restart results: a failed restart posts message 1001 with the game item and
 * error code to the search activity's handler, while plain download and resume results are
 * ignored.
 */
package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

class ReinstallDownloadListener implements DownloadListener {
		final ItemClickListener4 listener;
		private final GameItem item;

		ReinstallDownloadListener(ItemClickListener4 listener, GameItem item) {
			this.listener = listener;
			this.item = item;
		}

		@Override
		public void onDownloadResult(String className, boolean paused,
				long totalSize, String saveDest, Integer errorCode) {
		}

		@Override
		public void onResumeDownloadResult(String className, boolean success,
				Integer errorCode) {
		}

		@Override
		public void onRestartDownloadResult(String className,
				String saveDest, boolean success, Integer errorCode) {
			// A successful restart sends nothing; on failure errorCode is unboxed and must not be
			// null.
			if (!success) {
				Message msg = new Message();
				msg.what = 1001;
				msg.obj = item;
				msg.arg1 = errorCode.intValue();
				listener.adapter.activity.handler.sendMessage(msg);
			}
		}
	}
