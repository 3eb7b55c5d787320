/*
 * Sends a failed resume result for one row to the fragment's handler as a 1001 message.
 * GameItemClickListener2 uses it for status 16; a successful resume, and start or restart results,
 * send nothing.
 */
package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

class ResumeResultCallback implements DownloadListener
	{
		private final GameItem item;
		final GameItemClickListener2 outer;

		ResumeResultCallback(final GameItemClickListener2 gameItemClickListener2,GameItem item)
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
		public void onResumeDownloadResult(String fileName, boolean success, Integer pkg)
			{
				if (!success)
					{
						Message msg = new Message();
						msg.what = 1001;
						msg.obj = item;
						// The third argument carries the status code and is unboxed into arg1, so
						// it must not be null.
						msg.arg1 = pkg;
						outer.adapter.fragment.handler.sendMessage(msg);
					}

			}

		@Override
		public void onRestartDownloadResult(String fileName, String filePath, boolean success, Integer statuscode)
			{
			}

	}
