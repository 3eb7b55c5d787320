/*
 * Handles a click on a hot-game row by reading the item's packageMode.status and then starting,
 * pausing, resuming, restarting, installing or launching through DownloadManager. Each action that
 * fetches data first needs a network and mounted external storage. Under the Wi-Fi-only setting
 * without Wi-Fi, the item is stored in GameOrderHot.pendingIntents under its URL and dialog 1000
 * is shown instead. Each download call gets a callback holding this listener and the item; on
 * failure the callback posts message 1001 with the reason in arg1 to the uiHandler of the
 * adapter's activity. Statuses with no case, such as 128 or 1024, make a click do nothing.
 */
package com.du.gamesearch.ui;

import android.os.Environment;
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
import com.du.gamesearch.view.DialogHelper;

/**
 * holder stays package-visible so that the download callbacks can reach holder.activity.uiHandler
 * through their parent field.
 */
class GameItemClickListener4 implements View.OnClickListener {

	final HotGameAdapter holder;
    private final GameItem item;
    private final LinearLayout itemLayout;

    GameItemClickListener4(HotGameAdapter holder2, GameItem item2,LinearLayout layout) {
        holder = holder2;
    	this.item = item2;
        itemLayout = layout;
    }

    @Override
    public void onClick(View v) {
        if (item.packageMode != null) {
            switch (item.packageMode.status) {
                case 0:
                // 8192 takes the same full-download path as 0, building the task from the item's
                // own URL, version and size.
                case 8192:
                	// Checks run in the order network, storage, URL, then Wi-Fi-only, and the
                	// first one that fails ends the click with a toast or dialog.
                	if( NetworkUtils.isNetworkAvailable(holder.context) )
                    {
                		if( !"mounted".equals(Environment.getExternalStorageState()))
                		{		
                			ToastUtils.showToast(holder.context, holder.context.getString(R.string.tip_check_sdcard));
                		}
                		else if (item.getDownloadUrl() == null || "".equals(item.getDownloadUrl())) {
		                    ToastUtils.showToast(holder.context, holder.context.getString(R.string.tip_missing_download_url));
		                    itemLayout.setClickable(false);
		                }
		                else {
		                	itemLayout.setClickable(true); 	                	
		                	
		                	if(!NetworkUtils.isWifiConnected(holder.context) && AppSettings.getInstance().isWifiOnlyDownload())
                        	{
                        		// The key in the static pendingIntents map is the same URL that
                        		// dialog 1000 receives.
                        		GameOrderHot.pendingIntents.put(item.getDownloadUrl(), item);
                        		DialogHelper.showDialog(holder.activity.getActivity(), 1000, "", item.getDownloadUrl(), "");
                        	}
		                	else
		                	{	                	
			                	
			                	DownloadTask task = new DownloadTask();
								task.setGameId(item.getGameId());
								task.setDownloadUrl(item.getDownloadUrl());
								task.setGameName(item.getGameName());
								task.setPackageName(item.getPackageName());
								task.setIconUrl(item.getIconUrl());
								task.setLaunchAction(item.getLaunchAction());
								task.setGameType(item.getGameType());
								task.setVersionName(item.getVersionName());
								task.setVersionCode(item.getVersionCode());
								// A null or non-numeric size string makes parseLong throw, and the
								// task is then sent with size 0 instead of failing the click.
								try{
									task.setFileSize(Long.parseLong(item.getSize()));
								}catch(NumberFormatException e)
								{
									task.setFileSize(0L);
								}
								Log.i("gsdl", "download game name:"+item.getGameName());
								// Only a failed result is acted on, by PlainDownloadCallback
								// posting message 1001.
								DownloadManager.startDownload(task,new PlainDownloadCallback(this, item)); 
		                	}                   		              
		                }
                        // This break sits inside the network branch, and the else branch breaks
                        // too, so case 0 never falls through into 4.
                        break;
                    		
                    }
                    else {
                    	ToastUtils.showToast(holder.context, holder.context.getString(R.string.network_error_hint));
                        break;
                    }
                case 4:
                case 8:
                    // The conditional yields 1 or null, so the test is simply downloadId > 0. A
                    // known id pauses by id; otherwise the download is paused by URL.
                    if ((item.packageMode.downloadId > 0 ? 1 : null) != null) {
                        DownloadManager.pauseDownload(item.packageMode.downloadId);
                        break;
                    }
                    DownloadManager.pauseDownloadByUrl(item.getDownloadUrl());
                    break;
                case 16:                
                	if( NetworkUtils.isNetworkAvailable(holder.context) )
                	{
                		if( !"mounted".equals(Environment.getExternalStorageState()))
                		{
                			ToastUtils.showToast(holder.context, holder.context.getString(R.string.tip_check_sdcard));
                		}
                		else
                		{
                			if(!NetworkUtils.isWifiConnected(holder.context) && AppSettings.getInstance().isWifiOnlyDownload())
                    		{
	                				GameOrderHot.pendingIntents.put(item.getDownloadUrl(), item);
	                				DialogHelper.showDialog(holder.activity.getActivity(), 1000, "", item.getDownloadUrl(), "");
	                		}	              			
	                		else
	                		{		                	
			                	// A failed resume comes back through ResumeResultCallback2.
			                	DownloadManager.resumeDownload(item.packageMode.downloadId, new ResumeResultCallback2(this, item));
	                		}	
                		}
                		
                	}
                	else
                	{
                		ToastUtils.showToast(holder.context, holder.context.getString(R.string.network_error_hint));
                	}                	
                    break;
                case 32:
                	if( NetworkUtils.isNetworkAvailable(holder.context) )
                	{
                		if( !"mounted".equals(Environment.getExternalStorageState()))
                		{
                			ToastUtils.showToast(holder.context, holder.context.getString(R.string.tip_check_sdcard));
                		}
                		else
                		{
                			if(!NetworkUtils.isWifiConnected(holder.context) && AppSettings.getInstance().isWifiOnlyDownload())
                    		{
	                				GameOrderHot.pendingIntents.put(item.getDownloadUrl(), item);
	                				DialogHelper.showDialog(holder.activity.getActivity(), 1000, "", item.getDownloadUrl(), "");
	                		}
	                		else
	                		{
			                	// Retry for status 32 restarts by downloadId and reports a failure
			                	// through RetryResultCallback.
			                	DownloadManager.restartDownload(item.packageMode.downloadId, new RetryResultCallback(this, item));
	                		}
                		}
                	}
                	else
                	{
                		ToastUtils.showToast(holder.context, holder.context.getString(R.string.network_error_hint));
                	}
                    break;
                case 64:
                case 524288:
                    // A finished diff download is applied as a patch. A finished full download is
                    // installed from savePath.
                    if (item.packageMode.diffUpdate) {
                        DownloadManager.installDownloaded(item.packageMode.downloadId);
                        break;
                    }
                    DownloadManager.installGame(holder.activity.getActivity(), item.getGameId(), item.getPackageName(), item.packageMode.savePath);
                    break;
                case 256:
                    // This test means failCount < 2, and then the patch is applied again. From
                    // the second failure on, the full download is restarted instead, after the
                    // usual network, storage and Wi-Fi checks.
                    if ((item.packageMode.failCount >= 2 ? 1 : null) == null) {
                        DownloadManager.installDownloaded(item.packageMode.downloadId);
                    }
                    else
                    {
                    	  if( NetworkUtils.isNetworkAvailable(holder.context) )
                          {
                			  if( !"mounted".equals(Environment.getExternalStorageState()))
                       		  {			
                				  ToastUtils.showToast(holder.context, holder.context.getString(R.string.tip_check_sdcard));
                       		  }
                			  else
                			  {
                				        if(!NetworkUtils.isWifiConnected(holder.context) && AppSettings.getInstance().isWifiOnlyDownload())
		                        		{
			                				GameOrderHot.pendingIntents.put(item.getDownloadUrl(), item);
			                				DialogHelper.showDialog(holder.activity.getActivity(), 1000, "", item.getDownloadUrl(), "");
			                    		}	              			
                        				else
                        				{
                        					
                        					// A failure of this full restart comes back through
                        					// RestartResultCallback2.
                        					DownloadManager.restartDownload(item.packageMode.downloadId, new RestartResultCallback2(this, item));
                        				}

                			  }    			  
                          }
                          else
                          {
                        	  ToastUtils.showToast(holder.context, holder.context.getString(R.string.network_error_hint));
                          }
                    
                    }
                    break;
                    	
                // 512 always installs from savePath, whatever diffUpdate says.
                case 512:
                    DownloadManager.installGame(holder.activity.getActivity(), item.getGameId(), item.getPackageName(), item.packageMode.savePath);
                    break;
                case 4096:
                	  // 4096 launches the installed game by package name and launch action,
                	  // passing false as the last argument.
                	  new GameLauncher(holder.context, item.getPackageName(), item.getLaunchAction(), item.getGameId(), false).launch();
                    break;
                case 16384:
                	if( NetworkUtils.isNetworkAvailable(holder.context) )
                    {
                		if( !"mounted".equals(Environment.getExternalStorageState()))
                		{
                			ToastUtils.showToast(holder.context, holder.context.getString(R.string.tip_check_sdcard));
                		}
                		else if (item.getDownloadUrl() == null || "".equals(item.getDownloadUrl())) {
		                    ToastUtils.showToast(holder.context, holder.context.getString(R.string.tip_missing_download_url));
		                    itemLayout.setClickable(false);
		                }
		                else {
		                	itemLayout.setClickable(true);

		                	if(!NetworkUtils.isWifiConnected(holder.context) && AppSettings.getInstance().isWifiOnlyDownload())
                        	{
                        		GameOrderHot.pendingIntents.put(item.getDownloadUrl(), item);
                        		DialogHelper.showDialog(holder.activity.getActivity(), 1000, "", item.getDownloadUrl(), "");
                        	}
		                	else
		                	{
		                		// diff update: the task takes its data from the download info
			                	DownloadTask task = new DownloadTask();
								// Unlike case 0, the id, URL, package name and version come from
								// packageMode, and the task size is patchSize, so only the patch
								// size is requested and no parse step is needed.
								task.setGameId(item.packageMode.gameId);
								task.setDownloadUrl(item.packageMode.downloadUrl);
								task.setGameName(item.getGameName());
								task.setPackageName(item.packageMode.packageName);
								task.setIconUrl(item.getIconUrl());
								task.setLaunchAction(item.getLaunchAction());
								task.setGameType(item.getGameType());
								task.setVersionName(item.packageMode.newVersionName);
								task.setVersionCode(item.packageMode.newVersionCode);
								task.setFileSize(item.packageMode.patchSize);
								Log.i("gsdl", "download game name:"+item.getGameName());
								// FileDownloadCallback receives this result; it posts the same
								// 1001 on failure as PlainDownloadCallback.
								DownloadManager.startDownload(task,new FileDownloadCallback(this, item));
		                	}
		                }
                        break;
                    }
                    else {
                    	ToastUtils.showToast(holder.context, holder.context.getString(R.string.network_error_hint));
                        break;
                    }
            }
        }
        else
        {
            // Without packageMode no action runs; a toast names the game, and a null name shows as
            // the text null.
            ToastUtils.showToast(holder.context, new StringBuilder(String.valueOf(item.getGameName())).append(" no status").toString());
        }
    }
}
