/*
 * Sends a failed restart result for one row to the fragment's handler as a 1001 message carrying
 * the item and status. GameItemClickListener2 uses it for status 32; the start and resume hooks do
 * nothing.
 */
package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

class RestartResultCallbackB implements DownloadListener
	{
		private final GameItem item;
		final GameItemClickListener2 outer;

		RestartResultCallbackB(final GameItemClickListener2 gameItemClickListener2,GameItem item)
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
				boolean success, Integer status)
			{

				if (!success)
					{
						Message msg = new Message();
						msg.what = 1001;
						msg.obj = item;
						// Unboxing a null status here would throw before the message is sent.
						msg.arg1 = status;
						outer.adapter.fragment.handler.sendMessage(msg);
					}

			}

		@Override
		public void onResumeDownloadResult(String fileName, boolean success, Integer status)
			{
			}

	}
