/*
 * Receives the result of the resume that the click listener issues for a status-16 item. Only an
 * unsuccessful onResumeDownloadResult acts: it posts message 1001 with the item and the reason
 * code in arg1 to the activity's uiHandler, through the listener's adapter. Download and restart
 * results are ignored.
 */
package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;

class ResumeResultCallback2 implements DownloadListener 
{
	private final GameItem item;

	 ResumeResultCallback2(GameItemClickListener4 holder, GameItem item2) {
	        this.parent = holder;
	        this.item = item2;
	    }

	@Override
	public void onDownloadResult(String id, boolean success, long opId,
			String path, Integer reasonCode) {


		
	}

	@Override
	public void onRestartDownloadResult(String id, String path,
			boolean success, Integer reasonCode) {
		
		
	}

	@Override
	public void onResumeDownloadResult(String id, boolean success, Integer reasonCode) {

		if(!success)
		{
			Message st2 = new Message();
			st2.what = 1001;
			st2.obj = item;
			st2.arg1 = reasonCode;
			parent.holder.activity.uiHandler.sendMessage(st2);
		}
	}

	final  GameItemClickListener4 parent;

}
