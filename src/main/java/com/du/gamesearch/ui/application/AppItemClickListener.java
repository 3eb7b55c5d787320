/*
 * Turns a click on a game row into the action that fits the item's packageMode.status: start,
 * pause, resume, restart, install or launch. Every path that can start a download passes the same
 * gates in order: network available, external storage mounted, then the Wi-Fi-only setting. When
 * the Wi-Fi-only gate applies, the item is parked in ApplicationRisingFast.pendingResults and
 * dialog 1000 is shown instead of downloading. Start, resume and restart calls hand
 * DownloadManager a listener built from this object and the item. That listener reaches the
 * fragment's handler through owner.owner.fragment.
 */
package com.du.gamesearch.ui.application;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.du.gamesearch.R;
import com.du.gamesearch.app.AppSettings;
import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.app.GameLauncher;
import com.du.gamesearch.mode.DownloadTask;
import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.tools.NetworkUtils;
import com.du.gamesearch.ui.ToastUtils;
import com.du.gamesearch.view.DialogHelper;

class AppItemClickListener implements View.OnClickListener {

	private final GameItem item;
	/**
	 * Adapter that owns the row; its context and fragment are read here, and the notifiers created
	 * here reach the fragment's handler through it.
	 */
	final ApplicationListAdapter owner;
	/**
	 * Row whose clickable flag is switched off when the item has no download URL and back on when
	 * it has one.
	 */
	private final LinearLayout itemLayout;
	
    AppItemClickListener(ApplicationListAdapter adapter,GameItem item,LinearLayout row){
    	this.owner=adapter;
    	this.item=item;
    	this.itemLayout = row;
    }
	@Override
	public void onClick(View v) {
		// Without packageMode no status is known, so the only response is a toast naming the game.
		if(this.item.packageMode!=null){
			switch(this.item.packageMode.status){
			// Statuses 0 and 8192 share one path that builds a fresh DownloadTask from the item's
			// own getters.
			case 0:
			case 8192:
				if(NetworkUtils.isNetworkAvailable(owner.context)){
					// An unmounted external storage stops the click with a toast before anything
					// is queued.
					String state = android.os.Environment.getExternalStorageState();
					if(!android.os.Environment.MEDIA_MOUNTED.equals(state)){
						ToastUtils.showToast(owner.context, owner.context.getString(R.string.tip_check_sdcard));
						return;
					}
					String downUrl = this.item.getDownloadUrl();
					// A null URL and an empty URL are treated alike.
					if(downUrl==null||"".equals(downUrl)){
						ToastUtils.showToast(owner.context, owner.context.getString(R.string.tip_missing_download_url));
						this.itemLayout.setClickable(false);
						return;
					}
					this.itemLayout.setClickable(true);
					
					// ask for confirmation first when the setting requires it
					if(!NetworkUtils.isWifiConnected(owner.context)&&AppSettings.getInstance().isWifiOnlyDownload()){
						// The item is stored under the same URL that is passed to the dialog, and
						// nothing is downloaded on this click.
						ApplicationRisingFast.pendingResults.put(downUrl, this.item);
						DialogHelper.showDialog(owner.fragment.getActivity(), 1000, "", downUrl, "");
						return;
					}
					
					DownloadTask task = new DownloadTask();
					task.setGameId(this.item.getGameId());
					task.setDownloadUrl(this.item.getDownloadUrl());
					task.setGameName(this.item.getGameName());
					task.setPackageName(this.item.getPackageName());
					task.setIconUrl(this.item.getIconUrl());
					task.setVersionName(this.item.getVersionName());
					task.setGameType(this.item.getGameType());
					task.setVersionCode(this.item.getVersionCode());
					task.setExtra(this.item.getExtra());
					try{
						// A size such as "52428800" becomes 52428800; a non-numeric or null size
						// makes parseLong throw NumberFormatException, and the task then records
						// 0.
						task.setFileSize(Long.parseLong(this.item.getSize()));
					}catch(NumberFormatException e){
						task.setFileSize(0L);
					}
					Log.i("whb", "download game name:"+this.item.getGameName());
					// Only a failed start is reported back, as message 1001 through
					// DownloadResultNotifier.
					DownloadManager.startDownload(task,new DownloadResultNotifier(this,this.item));
				}else{
					ToastUtils.showToast(owner.context, owner.context.getString(R.string.network_error_hint));
				}
				break;
			case 4:
			case 8:
				// A positive downloadId pauses that task; zero or a negative id falls back to
				// pausing by URL.
				long id = this.item.packageMode.downloadId;
				if(id>0){
					DownloadManager.pauseDownload(id);
				}else{
					DownloadManager.pauseDownloadByUrl(this.item.getDownloadUrl());
				}
				break;
			case 16:
				if(NetworkUtils.isNetworkAvailable(owner.context)){
					String state = android.os.Environment.getExternalStorageState();
					if(!android.os.Environment.MEDIA_MOUNTED.equals(state)){
						ToastUtils.showToast(owner.context, owner.context.getString(R.string.tip_check_sdcard));
						return;
					}
					if(!NetworkUtils.isWifiConnected(owner.context)&&AppSettings.getInstance().isWifiOnlyDownload()){
						ApplicationRisingFast.pendingResults.put(this.item.getDownloadUrl(), this.item);
						DialogHelper.showDialog(owner.fragment.getActivity(), 1000, "", this.item.getDownloadUrl(), "");
						return;
					}
					// Resume reuses the existing downloadId; a failure comes back through
					// ResumeResultNotifier.
					DownloadManager.resumeDownload(this.item.packageMode.downloadId, new ResumeResultNotifier(this,this.item));
				}else{
					ToastUtils.showToast(owner.context, owner.context.getString(R.string.network_error_hint));
				}
				break;
			case 32:
				if(NetworkUtils.isNetworkAvailable(owner.context)){
					String state = android.os.Environment.getExternalStorageState();
					if(!android.os.Environment.MEDIA_MOUNTED.equals(state)){
						ToastUtils.showToast(owner.context, owner.context.getString(R.string.tip_check_sdcard));
						return;
					}
					if(!NetworkUtils.isWifiConnected(owner.context)&&AppSettings.getInstance().isWifiOnlyDownload()){
						ApplicationRisingFast.pendingResults.put(this.item.getDownloadUrl(), this.item);
						DialogHelper.showDialog(owner.fragment.getActivity(), 1000, "", this.item.getDownloadUrl(), "");
						return;
					}
					// Restarts the existing task by id; a failure comes back through
					// RetryResultNotifier.
					DownloadManager.restartDownload(this.item.packageMode.downloadId, new RetryResultNotifier(this,this.item));
				}else{
					ToastUtils.showToast(owner.context, owner.context.getString(R.string.network_error_hint));
				}
				break;
			case 64:
			case 524288:
				// When diffUpdate is false the stored file path is installed directly;
				// otherwise the install goes through the task id.
				if(!this.item.packageMode.diffUpdate){
					DownloadManager.installGame(owner.fragment.getActivity(), this.item.getGameId(), this.item.getPackageName(),this.item.packageMode.savePath);
				}else{
					DownloadManager.installDownloaded(this.item.packageMode.downloadId);
				}
				break;
			case 256:
				// failCount picks between retry and install: with failCount 1 the downloaded task
				// is installed, with 2 or more the download is restarted after the usual gates and
				// reports through RestartResultNotifier.
				if(this.item.packageMode.failCount >= 2){
					if(NetworkUtils.isNetworkAvailable(owner.context)){
						String state = android.os.Environment.getExternalStorageState();
						if(!android.os.Environment.MEDIA_MOUNTED.equals(state)){
							ToastUtils.showToast(owner.context, owner.context.getString(R.string.tip_check_sdcard));
							return;
						}
						if(!NetworkUtils.isWifiConnected(owner.context)&&AppSettings.getInstance().isWifiOnlyDownload()){
							ApplicationRisingFast.pendingResults.put(this.item.getDownloadUrl(), this.item);
							DialogHelper.showDialog(owner.fragment.getActivity(), 1000, "", this.item.getDownloadUrl(), "");
							return;
						}
						DownloadManager.restartDownload(this.item.packageMode.downloadId, new RestartResultNotifier(this,this.item));
					}else{
						ToastUtils.showToast(owner.context, owner.context.getString(R.string.network_error_hint));
					}
				}else{
					DownloadManager.installDownloaded(this.item.packageMode.downloadId);
				}
				break;
			case 512:
				// Installs straight from the saved path, as the non-diff branch of statuses 64 and
				// 524288 does.
				DownloadManager.installGame(owner.fragment.getActivity(), this.item.getGameId(), this.item.getPackageName(),this.item.packageMode.savePath);
				break;
			case 4096:
				// Launches the installed game; no download or gate check is involved.
				GameLauncher launcher = new GameLauncher(owner.context,this.item.getPackageName(),this.item.getVersionName(),this.item.getGameId(),false);
				launcher.launch();
				break;
			case 16384:
				if(NetworkUtils.isNetworkAvailable(owner.context)){
					String state = android.os.Environment.getExternalStorageState();
					if(!android.os.Environment.MEDIA_MOUNTED.equals(state)){
						ToastUtils.showToast(owner.context, owner.context.getString(R.string.tip_check_sdcard));
						return;
					}
					String downUrl = this.item.getDownloadUrl();
					if(downUrl==null||"".equals(downUrl)){
						ToastUtils.showToast(owner.context, owner.context.getString(R.string.tip_missing_download_url));
						this.itemLayout.setClickable(false);
						return;
					}
					this.itemLayout.setClickable(true);
					if(!NetworkUtils.isWifiConnected(owner.context)&&AppSettings.getInstance().isWifiOnlyDownload()){
						ApplicationRisingFast.pendingResults.put(downUrl, this.item);
						DialogHelper.showDialog(owner.fragment.getActivity(), 1000, "", downUrl, "");
						return;
					}
					// Unlike statuses 0 and 8192, this task takes game id, URL, package, version
					// code, extra and size from packageMode, with no size parsing. The URL checked
					// above is the item's own.
					DownloadTask task = new DownloadTask();
					task.setGameId(this.item.packageMode.gameId);
					task.setDownloadUrl(this.item.packageMode.downloadUrl);
					task.setGameName(this.item.getGameName());
					task.setPackageName(this.item.packageMode.packageName);
					task.setIconUrl(this.item.getIconUrl());
					task.setVersionName(this.item.getVersionName());
					task.setGameType(this.item.getGameType());
					task.setVersionCode(this.item.packageMode.newVersionCode);
					task.setExtra(this.item.packageMode.extra);
					task.setFileSize(this.item.packageMode.totalSize);
					
					Log.i("whb", "download game name:"+this.item.getGameName());
					// A failed start here is reported through DownloadStatusNotifier instead of
					// DownloadResultNotifier.
					DownloadManager.startDownload(task,new DownloadStatusNotifier(this,this.item));
				}else{
					ToastUtils.showToast(owner.context, owner.context.getString(R.string.network_error_hint));
				}
				break;
			// Any other status makes the click do nothing.
			default:
				break;
			}
		}else{
			ToastUtils.showToast(owner.context, this.item.getGameName()+" no status");
		}
	}
	
}
