/*
 * Download listener that, on a failed download, posts message 1001 carrying the game item as obj
 * and the result code as arg1 to the UI handler reached through the owning click listener's
 * adapter. Successful downloads and all resume and restart results are ignored.
 */
package com.du.gamesearch.ui.application;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

class DownloadResultCallback implements DownloadListener
	{
		final GameItemClickListener2 owner;
		private final GameItem info;
		DownloadResultCallback(GameItemClickListener2 owner, GameItem info)
		{
			this.owner = owner;
			this.info = info;
		}

		@Override
		public void onResumeDownloadResult(String paramString,
				boolean paramBoolean, Integer paramInteger) {

		}

		@Override
		public void onRestartDownloadResult(String paramString1,
				String paramString2, boolean paramBoolean, Integer paramInteger) {

		}

		@Override
		public void onDownloadResult(String paramString1, boolean paramBoolean,
				long paramLong, String paramString2, Integer paramInteger) 
		{
			if (!paramBoolean)
			{
				Message msg = new Message();
				msg.what = 1001;
				msg.obj = info;
				// Assigning to the int arg1 unboxes the Integer, so the code must not be null.
				msg.arg1 = paramInteger;
				owner.adapter.owner.uiHandler.sendMessage(msg);
			}

		}
	}
