/*
 * Receives the outcome of a resume requested by ItemClickListener5; only a failed resume matters,
 * and it posts message 1002 with the item and the extra code to the activity handler. Start and
 * restart callbacks do nothing here.
 */
package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

class ItemResumeResultListener implements DownloadListener
{
	final ItemClickListener5 owner;
	private final GameItem item;

	ItemResumeResultListener(ItemClickListener5 owner,
			GameItem item)
	{
		this.owner = owner;
		this.item = item;
	}
	@Override
	public void onDownloadResult(String url, boolean result, long id, String continueDownloadUrls,
			Integer extra)
	{
	}

	@Override
	public void onResumeDownloadResult(String url, boolean result, Integer extra)
	{
		if (result != true)
		{
			Message message = new Message();
			message.what = 1002;
			message.obj = item;
			// extra is unboxed into arg1, so a failed resume has to carry a non-null extra.
			message.arg1 = extra;
			owner.owner.activity.handler.sendMessage(message);
		}
	}

	@Override
	public void onRestartDownloadResult(String url, String oldFile, boolean result, Integer extra)
	{
	}
}
