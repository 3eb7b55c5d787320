/*
 * Reports a failed full download started from the click listener for statuses 0 and 8192. An
 * unsuccessful onDownloadResult posts message 1001, with the item and the reason code in arg1, to
 * the activity's uiHandler reached through the listener's adapter. Success and the restart and
 * resume results do nothing.
 */
package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

class PlainDownloadCallback implements DownloadListener
{
	private final GameItem item;

	 PlainDownloadCallback(GameItemClickListener4 holder, GameItem item2) {
	        this.parent = holder;
	        this.item = item2;
	    }
	@Override
	public void onDownloadResult(String id, boolean success, long opId,
			String path, Integer reasonCode) {
		if(!success)
		{
			Message st2 = new Message();
			st2.what = 1001;
			st2.obj = item;
			st2.arg1 = reasonCode;
			parent.holder.activity.uiHandler.sendMessage(st2);
		}	
	}

	@Override
	public void onRestartDownloadResult(String id, String path,
			boolean success, Integer reasonCode) {
		
	}

	@Override
	public void onResumeDownloadResult(String id, boolean success, Integer reasonCode) {
		
	}

	final  GameItemClickListener4 parent;

}
