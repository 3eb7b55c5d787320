/*
 * Sends a failed restart result for one fast-rising row to the fragment's uiHandler as a 1001
 * message. A successful restart, and any start or resume result, send nothing.
 */
package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

/**
 * Reports a failed restart for the fast-rising list to its uiHandler. The
 * download and resume hooks do nothing.
 */
class FastRisingRestartCallback implements DownloadListener
	{
		final GameOrderFastRising outer;
		/**
		 * Fixed at construction and sent as msg.obj on failure.
		 */
		private final GameItem item;

		FastRisingRestartCallback(final GameOrderFastRising gameOrderFastRising,GameItem item)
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
				boolean success, Integer status)
			{
				if (!success)
					{
						Message msg = new Message();
						msg.what = 1001;
						msg.obj = item;
						// The status is unboxed into arg1, so a null status would throw instead of
						// being reported.
						msg.arg1 = status;
						outer.uiHandler.sendMessage(msg);

					}
			}

		@Override
		public void onResumeDownloadResult(String fileName, boolean success,
				Integer statuscode)
			{
			}

	}
