/*
 * Sends a failed resume result for one fast-rising row to the fragment's uiHandler as a 1001
 * message. A successful resume sends nothing, and start or restart results are ignored.
 */
package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

/**
 * Reports a failed resume for the fast-rising list to its uiHandler. The
 * other hooks do nothing.
 */
class FastRisingResumeCallback implements DownloadListener
	{
		final GameOrderFastRising outer;
		/**
		 * Fixed at construction and sent as msg.obj on failure.
		 */
		private final GameItem item;

		FastRisingResumeCallback(final GameOrderFastRising gameOrderFastRising,GameItem item)
			{
				outer = gameOrderFastRising;
				this.item = item;
			}

		@Override
		public void onDownloadResult(String fileName, boolean success,
				long downloadPackageId, String packageName, Integer status)
			{
			}

		@Override
		public void onRestartDownloadResult(String fileName, String filePath,
				boolean success, Integer statusCode)
			{
			}

		@Override
		public void onResumeDownloadResult(String fileName, boolean success,
				Integer statuscode)
			{
				if (!success)
					{
						Message msg = new Message();
						msg.what = 1001;
						msg.obj = item;
						// The status code is unboxed into arg1, so it must not be null here.
						msg.arg1 = statuscode;
						outer.uiHandler.sendMessage(msg);
					}
			}

	}
