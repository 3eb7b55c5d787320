/*
 * Listens for DownloadManager package updates for one game, stores a matching PackageMode on its
 * GameItem, and posts message 1001 carrying that item to the activity's uiHandler.
 */
package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.app.PackageListener;
import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.mode.PackageMode;

class PackageModeCallback2 implements PackageListener
{

	final GameListAdapter adapter;
	private final GameItem gameItem;
	
	PackageModeCallback2(GameListAdapter l, GameItem gameItem)
	{
		this.adapter = l;
		this.gameItem = gameItem;
	}

	@Override
	public void onPackage(PackageMode mode)
	{
		// Updates for other packages are ignored, and a null packageName never matches.
		if (mode.packageName!=null && mode.packageName.equals(gameItem.getPackageName()))
		{
			gameItem.packageMode = mode;
			
			Message msg = new Message();
			msg.what = 1001;
			msg.obj = gameItem;
			adapter.orderActivity.uiHandler.sendMessage(msg);
		}
	}

}
