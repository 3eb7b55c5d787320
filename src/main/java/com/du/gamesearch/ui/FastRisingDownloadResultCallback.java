/*
 * Sends a failed start-download result for one fast-rising row to that fragment's uiHandler as a
 * 1001 message carrying the item and status. Nothing is sent on success, and the other two hooks
 * ignore their results.
 */
package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

/**
 * Same failure reporting as DownloadResultCallback, but messages go to
 * the fast-rising fragment's own uiHandler.
 */
class FastRisingDownloadResultCallback implements DownloadListener
	{

		/**
		 * The handler is read from this reference on each failure, not copied at construction.
		 */
		final GameOrderFastRising outer;
		private final GameItem item;

		FastRisingDownloadResultCallback(final GameOrderFastRising gameNewFastRising,GameItem item)
			{
				outer = gameNewFastRising;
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
						// The status is unboxed into arg1, so it must not be null; the receiving
						// handler gets the item in obj.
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
