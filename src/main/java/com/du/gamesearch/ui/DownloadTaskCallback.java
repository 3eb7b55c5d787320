/*
 * Turns a failed start-download result for one row into a message for the owning fragment's
 * handler. GameItemClickListener2 uses it for status 16384, where the task is built from the
 * download record; the restart and resume hooks do nothing.
 */
package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

class DownloadTaskCallback implements DownloadListener
	{
		private final GameItem item;
		final GameItemClickListener2 outer;

		DownloadTaskCallback(final GameItemClickListener2 gameItemClickListener2,GameItem item)
			{
				outer = gameItemClickListener2;
				this.item = item;
			}

		@Override
		public void onRestartDownloadResult(String fileName, String filePath, boolean success, Integer statuscode)
			{
			}

		@Override
		public void onResumeDownloadResult(String fileName, boolean success, Integer statuscode)
			{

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
						// The status is unboxed into arg1, so a null status would throw here
						// instead of being reported.
						msg.arg1 = status;
						outer.adapter.fragment.handler.sendMessage(msg);
					}
			}

	}
