/*
 * Receives the outcome of a download started by ItemClickListener5 from the item's own fields and
 * reacts only to failure: it posts message 1002, carrying the item and the extra code, to the
 * activity handler. Resume and restart callbacks are ignored.
 */
package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

class ItemDownloadResultListener implements DownloadListener
{
	final ItemClickListener5 owner;
	private final GameItem item;

	ItemDownloadResultListener(ItemClickListener5 owner, GameItem item)
	{
		this.owner = owner;
		this.item = item;
	}
	@Override
	public void onDownloadResult(String url, boolean result, long id, String continueDownloadUrls,
			Integer extra)
	{
		if (result != true)
		{
			Message message = new Message();
			message.what = 1002;
			message.obj = item;
			// extra is unboxed into arg1, so a failed result has to carry a non-null extra.
			message.arg1 = extra;
			owner.owner.activity.handler.sendMessage(message);
		}
	}

	@Override
	public void onResumeDownloadResult(String url, boolean result, Integer extra)
	{
	}

	@Override
	public void onRestartDownloadResult(String url, String oldFile, boolean result, Integer extra)
	{
	}
}
