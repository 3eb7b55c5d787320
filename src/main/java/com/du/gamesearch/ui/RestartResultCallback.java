/*
 * Sends a failed restart result for one row, through the click listener's adapter, to the
 * fragment's handler. GameItemClickListener2 uses it when a status 256 record is downloaded again;
 * success and other results send nothing.
 */
package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

class RestartResultCallback implements DownloadListener
	{
		private final GameItem item;
		final GameItemClickListener2 outer;

		RestartResultCallback(final GameItemClickListener2 gameItemClickListener2,GameItem item)
			{
				outer = gameItemClickListener2;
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

				if (!success)
					{
						Message msg = new Message();
						msg.what = 1001;
						msg.obj = item;
						// The status code is unboxed into arg1, so it must not be null here.
						msg.arg1 = statusCode;
						outer.adapter.fragment.handler.sendMessage(msg);
					}

			}

		@Override
		public void onResumeDownloadResult(String fileName, boolean success, Integer pkg)
			{
			}

	}
