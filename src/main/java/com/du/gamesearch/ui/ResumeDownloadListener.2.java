package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

/**
 * Only resume results matter here; start and restart results are ignored.
 */
class ResumeDownloadListener implements DownloadListener {
		final ItemClickListener listener;
		private final GameItem item;

		ResumeDownloadListener(ItemClickListener listener, GameItem item) {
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
			// Failed resumes only are posted as message 1001 with the item. A null errorCode would
			// throw on unboxing.
			if (!success) {
				Message msg = new Message();
				msg.what = 1001;
				msg.obj = item;
				msg.arg1 = errorCode.intValue();
				listener.adapter.activity.handler.sendMessage(msg);
			}
		}

		@Override
		public void onRestartDownloadResult(String className,
				String saveDest, boolean success, Integer errorCode) {
		}
	}
