/*
 * Worker step of the first load. It gives each returned GameItem a GameInfo built from the item's
 * own fields, looks up the item's PackageMode in DownloadManager, then posts UpdateListTask to the
 * owner's uiHandler.
 */
package com.du.gamesearch.ui.application;

import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.mode.GameInfo;
import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.mode.PackageMode;

class ResolvePackagesTask implements Runnable{
	final ResultCallback handler;
	ResolvePackagesTask(ResultCallback handler){
		this.handler = handler;
	}
	@Override
	public void run() {
		// A null or empty result posts nothing, so UpdateListTask does not run.
		if(handler.owner.recommendResult!=null){
			if(handler.owner.recommendResult.getApps().size()>0){
				for(GameItem item : handler.owner.recommendResult.getApps()){
					GameInfo info = new GameInfo();
					info.gameId = item.getGameId();
					info.packageName = item.getPackageName();
					info.versionCode = item.getVersionCode();
					info.versionName = item.getVersionName();
					info.downloadUrl = item.getDownloadUrl();
					item.gameInfo = info;
					
					// The GameInfo is stored on the item before the lookup, which uses it as the
					// key.
					item.packageMode = (PackageMode) DownloadManager.getPackageModes(item.gameInfo).get(item.gameInfo);
				}
				handler.owner.uiHandler.post(new UpdateListTask(this));
			}
		}
	}
	
}
