/*
 * Sends a failed start-download result for one fast-rising row to the fragment's uiHandler, with
 * the item in obj and the status in arg1. A successful result sends nothing.
 */
package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

/**
 * Reports failed downloads for the fast-rising list to its uiHandler. The
 * restart and resume hooks do nothing.
 */
class FastRisingDownloadTaskCallback implements DownloadListener
	{
		final GameOrderFastRising outer;
		/**
		 * Fixed at construction; every failure message from this callback carries this same item.
		 */
		private final GameItem item;

		FastRisingDownloadTaskCallback(final GameOrderFastRising gameOrderFastRising,final GameItem item)
			{
				outer = gameOrderFastRising;
				this.item = item;
			}

		@Override
		public void onDownloadResult(String fileName, boolean success,
				long downloadPackageId, String packageName, Integer status)
			{
				if (!success)
					{
						Message msg = new Message();
						msg.what = 1001;
						msg.obj = item;
						// Unboxing a null status here would throw before sendMessage is reached.
						msg.arg1 = status;
						outer.uiHandler.sendMessage(msg);
					}
			}

		@Override
		public void onRestartDownloadResult(String fileName, String filePath,
				boolean success, Integer statuscode)
			{
			}

		@Override
		public void onResumeDownloadResult(String fileName, boolean success,
				Integer statuscode)
			{
			}

	}
