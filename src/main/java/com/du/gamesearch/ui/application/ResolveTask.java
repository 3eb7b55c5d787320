/*
 * Worker step of a load-more request. It gives each returned GameItem a GameInfo from its own
 * fields and its PackageMode from DownloadManager, then posts AddResultsTask to the owner's
 * uiHandler.
 */
package com.du.gamesearch.ui.application;

import com.du.gamesearch.mode.GameInfo;
import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.mode.PackageMode;
import com.du.gamesearch.app.DownloadManager;

class ResolveTask implements Runnable{
	final RequestCallback2 callback;
	ResolveTask(RequestCallback2 callback){
		this.callback = callback;
	}
	@Override
	public void run() {
		// Unlike the first-load path, an empty page still posts AddResultsTask, which marks the
		// list finished because 0 is under 20. Only a null result posts nothing.
		if(callback.requestTask.owner.recommendResult!=null){
			if(callback.requestTask.owner.recommendResult.getApps().size()>0){
				for(GameItem item : callback.requestTask.owner.recommendResult.getApps()){
					GameInfo info = new GameInfo();
					info.gameId = item.getGameId();
					info.packageName = item.getPackageName();
					info.versionCode = item.getVersionCode();
					info.versionName = item.getVersionName();
					info.downloadUrl = item.getDownloadUrl();
					item.gameInfo = info;
					
					item.packageMode = (PackageMode) DownloadManager.getPackageModes(item.gameInfo).get(item.gameInfo);
				}
			}
			callback.requestTask.owner.uiHandler.post(new AddResultsTask(this));
		}
	}
	
}
