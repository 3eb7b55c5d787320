/*
 * Updates the more-games list on the handler's thread from three message codes: 1000 redraws the
 * current adapter and resets its loadRequested field, 1001 builds a new adapter over the
 * activity's gameList and attaches it, and 1002 refreshes the row of the GameItem it carries. A
 * 1002 row is touched only when the item's position lies in the list's visible window. Its view
 * holder then gets the common fields and a layout chosen by packageMode.status. For a failed item
 * with two or more failures, drawing the row restarts the download through DownloadManager
 * instead. All state lives in the activity's fields, read and written here directly.
 */
package com.du.gamesearch.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.du.gamesearch.R;
import com.du.gamesearch.app.AppSettings;
import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.tools.FormatUtils;
import com.du.gamesearch.tools.NetworkUtils;
import com.du.gamesearch.view.DialogHelper;

/**
 * Keeps a reference to the activity and works directly on its listAdapter, gameListView, gameList
 * and pendingDownloads fields. A 1000 therefore needs listAdapter already set, and a 1002 needs
 * gameList and gameListView.
 */
class DownloadStatusHandler2 extends Handler{
    
	final DevMoreGamesActivity activity;
    
    DownloadStatusHandler2(DevMoreGamesActivity gamesActivity)
    {
      activity = gamesActivity;
    }

    @Override
	public void handleMessage(Message message)
    {
    	
      if (message.what == 1000)
      {
        activity.listAdapter.notifyDataSetChanged();
        DevMoreGamesAdapter adapter = activity.listAdapter;
        adapter.loadRequested = 0;         
       
      }
      else if(message.what == 1001)
      {
    	  // Unlike 1000, this replaces the adapter object, so a later 1000 works on the new
    	  // adapter and whatever the old one held is dropped.
    	  activity.listAdapter = new DevMoreGamesAdapter(activity, activity, activity.gameList);
          activity.gameListView.setAdapter(activity.listAdapter);
      }
      else if (message.what == 1002)
      {    	  
        // A 1002 with no item returns early and so skips the call to super at the end.
        if (message.obj == null){
          return;        
        }
        GameItem gameItem = (GameItem)message.obj;
        // indexOf matches by GameItem.equals. The position is then compared with the visible
        // window, so only a row with a live child view is updated.
        int index = activity.gameList.indexOf(gameItem);
        int firstVisible = activity.gameListView.getFirstVisiblePosition();
        int lastVisible = activity.gameListView.getLastVisiblePosition();
        // viewHolder stays null for a row outside the window, and then the whole update is
        // skipped, common fields included.
        AppItemViewHolder viewHolder = null;
        if ((index >= firstVisible) && (index <= lastVisible)){        	
          // Children are counted from the first visible row: position 12 with firstVisible 10 is
          // child 2. The tag must be an AppItemViewHolder, or the cast throws.
          viewHolder = (AppItemViewHolder)activity.gameListView.getChildAt(index - 
            firstVisible).getTag();
        }
        if (viewHolder != null)
        {
          // These fields are refreshed for every status, before the switch: versionText gets the
          // formatted size, and sizeText gets the download count followed by a label string.
          viewHolder.nameText.setText(gameItem.getGameName());
          viewHolder.ratingBar.setProgress((int)gameItem.getRating());
          viewHolder.versionText.setText(FormatUtils.formatFileSizeString(gameItem
            .getSize()));
          viewHolder.sizeText.setText(new StringBuilder(String.valueOf(gameItem.getDownloadCount())).append(this.activity.getResources().getString(R.string.label_download_times_more_rd_games)).toString());
          if (gameItem.packageMode != null) 
          {
            // after two failed diff checks the game is downloaded in full
            if (gameItem.packageMode.failCount >= 2) {
            	// The flag is cleared on the item object itself, so any later read of diffUpdate
            	// on this item, here or in the click listener, sees false.
            	gameItem.packageMode.diffUpdate = false;
            }
            // Status values other than 0 are single powers of two; 524288 shares a branch with 64,
            // and 262144 shares one with 128.
            switch (gameItem.packageMode.status)
            {
              // Status 0 shows the plain row, rating visible, with the download label and icon.
              case 0:
            	viewHolder.footerLayout.setVisibility(View.GONE);  
            	viewHolder.headerLayout.setVisibility(View.GONE);  
                viewHolder.ratingBar.setVisibility(View.VISIBLE);
                viewHolder.progressLayout.setVisibility(View.VISIBLE);
                viewHolder.ratingContainer.setVisibility(View.VISIBLE);
                viewHolder.actionLayout.setVisibility(View.GONE);
          	    viewHolder.badgeIcon.setImageResource(R.drawable.icon_download_list);
                viewHolder.percentText.setText(R.string.label_download);                
                break;
              case 4:
            	  // Diff downloads show the header with a split bar. The secondary bar is the part
            	  // saved by patching; the primary is saved plus downloaded. Example: totalSize 100
            	  // MB, patchSize 20 MB and 10 MB downloaded give saved 80 MB, progress 80,
            	  // secondary 10, bar 90.
            	  if (gameItem.packageMode.diffUpdate) {
            		  viewHolder.footerLayout.setVisibility(View.GONE);
            	      viewHolder.headerLayout.setVisibility(View.VISIBLE);
                      viewHolder.ratingBar.setVisibility(View.GONE);
                      viewHolder.progressLayout.setVisibility(View.GONE);
                      viewHolder.ratingContainer.setVisibility(View.GONE);
                      viewHolder.actionLayout.setVisibility(View.GONE);
                      long savedSize = gameItem.packageMode.totalSize - gameItem.packageMode.patchSize;
                      
                      // Each ratio is taken in float and cut down by the int cast: 799 of 1000
                      // gives 79.9, stored as 79.
                      int progress = (int)((1.0F * (float)savedSize / (float)gameItem.packageMode.totalSize) * 100.F);
                      int secondaryProgress = (int)((1.0F * (float)gameItem.packageMode.downloadedSize / (float)gameItem.packageMode.totalSize) * 100.F);
                      int totalProgress = progress + secondaryProgress;
                      if (totalProgress >= 100) {
                    	  // With the example above, a 25 MB download gives 80 plus 25, which is
                    	  // 105 and is shown as 99, so the bar never reads full in this state.
                    	  totalProgress = 99; 
                      }
                      viewHolder.installProgress.setProgress(totalProgress);
                      viewHolder.installProgress.setSecondaryProgress(progress);
                      // authorText, commentCountText and downloadCountText are reused as the
                      // saved, patch-size and downloaded labels; for the example they read saved
                      // 80 MB, /20 MB and 10 MB.
                      viewHolder.authorText.setText(new StringBuilder(
                              String.valueOf(this.activity.getString(R.string.label_saved)))
                              .append(FormatUtils.formatFileSize(savedSize)).toString());
                      viewHolder.commentCountText.setText(new StringBuilder("/")
                              .append(FormatUtils.formatFileSize(gameItem.packageMode.patchSize)).toString());
                      viewHolder.downloadCountText.setText(FormatUtils
                              .formatFileSize(gameItem.packageMode.downloadedSize));
                      viewHolder.percentText.setText(R.string.label_waiting);
                      viewHolder.badgeIcon
                      .setImageResource(R.drawable.icon_waiting_list);
                    
                      // This break leaves the switch, so the plain waiting layout below runs only
                      // when diffUpdate is false.
                      break;
                  }
                  
            	  viewHolder.footerLayout.setVisibility(View.GONE);
            	  viewHolder.headerLayout.setVisibility(View.GONE);
                  viewHolder.ratingBar.setVisibility(View.VISIBLE);
                  viewHolder.progressLayout.setVisibility(View.VISIBLE);
                  viewHolder.ratingContainer.setVisibility(View.VISIBLE);
                  viewHolder.actionLayout.setVisibility(View.GONE);
                  viewHolder.percentText.setText(R.string.label_waiting);
                  viewHolder.badgeIcon.setImageResource(R.drawable.icon_waiting_list);
                  
                break;
              case 8:
            	  // Logs the diffUpdate flag under the gsdl tag at info level on every paused
            	  // redraw.
            	  Log.i("gsdl", "is diff update:"+gameItem.packageMode.diffUpdate);
                // A paused diff download repeats the split-bar sums of status 4, with the pause
                // label and icon.
                if (gameItem.packageMode.diffUpdate)
                {
                  viewHolder.footerLayout.setVisibility(View.GONE);
                  viewHolder.headerLayout.setVisibility(View.VISIBLE);
                  viewHolder.ratingBar.setVisibility(View.GONE);
                  viewHolder.progressLayout.setVisibility(View.GONE);
                  viewHolder.ratingContainer.setVisibility(View.GONE);
                  viewHolder.actionLayout.setVisibility(View.GONE);
                  long savedSize = gameItem.packageMode.totalSize - gameItem.packageMode.patchSize;
                  
                  int progress = (int)((1.0F * (float)savedSize / (float)gameItem.packageMode.totalSize) * 100.F);
                  int secondaryProgress = (int)((1.0F * (float)gameItem.packageMode.downloadedSize / (float)gameItem.packageMode.totalSize) * 100.F);
                  int totalProgress = progress + secondaryProgress;
                  if (totalProgress >= 100) {
                	  totalProgress = 99; 
                  }
                  viewHolder.installProgress.setProgress(totalProgress);
                  viewHolder.installProgress.setSecondaryProgress(progress);
                  viewHolder.authorText.setText(new StringBuilder(
                          String.valueOf(this.activity.getString(R.string.label_saved)))
                          .append(FormatUtils.formatFileSize(savedSize)).toString());
                  viewHolder.commentCountText.setText(new StringBuilder("/")
                          .append(FormatUtils.formatFileSize(gameItem.packageMode.patchSize)).toString());
                  viewHolder.downloadCountText.setText(FormatUtils
                          .formatFileSize(gameItem.packageMode.downloadedSize));
                  viewHolder.percentText.setText(R.string.label_pause);
                  viewHolder.badgeIcon
                  .setImageResource(R.drawable.icon_pause_list);
                
                  break;
                }
                  // A paused full download uses the plain layout with a percentage label instead
                  // of the split bar.
                  viewHolder.footerLayout.setVisibility(View.GONE);
            	  viewHolder.headerLayout.setVisibility(View.GONE);
                  viewHolder.ratingBar.setVisibility(View.VISIBLE);
                  viewHolder.progressLayout.setVisibility(View.VISIBLE);
                  viewHolder.ratingContainer.setVisibility(View.VISIBLE);
                  viewHolder.actionLayout.setVisibility(View.GONE);  
                  // The label shows a whole percent of getSize: downloadedSize 30 of a size of 120
                  // gives 25%. Any exception, such as one from a null or non-numeric size string,
                  // is swallowed, and the label keeps its previous text.
                  try{
                      viewHolder.percentText.setText(new StringBuilder(String.valueOf((int)((1.0F * (float)gameItem.packageMode.downloadedSize / (float)Long.valueOf(gameItem.getSize()).longValue()) * 100.0F))).append("%").toString());
                  }
                  catch(Exception e)
                  {
                	  
                  }                  
                  viewHolder.badgeIcon.setImageResource(R.drawable.icon_pause_list);
                break;
                
              case 16:
            	  // Same split bar as a paused diff download, with the continue label and resume
            	  // icon, capped at 99 as the adapter does.
            	  if (gameItem.packageMode.diffUpdate)
                  {
                    viewHolder.footerLayout.setVisibility(View.GONE);
                    viewHolder.headerLayout.setVisibility(View.VISIBLE);
                    viewHolder.ratingBar.setVisibility(View.GONE);
                    viewHolder.progressLayout.setVisibility(View.GONE);
                    viewHolder.ratingContainer.setVisibility(View.GONE);
                    viewHolder.actionLayout.setVisibility(View.GONE);
                    long savedSize = gameItem.packageMode.totalSize - gameItem.packageMode.patchSize;
                    
                    int progress = (int)((1.0F * (float)savedSize / (float)gameItem.packageMode.totalSize) * 100.F);
                    int secondaryProgress = (int)((1.0F * (float)gameItem.packageMode.downloadedSize / (float)gameItem.packageMode.totalSize) * 100.F);
                    int totalProgress = progress + secondaryProgress;
                    if (totalProgress >= 100) {
                        totalProgress = 99;
                    }
                    
                    viewHolder.installProgress.setProgress(totalProgress);
                    viewHolder.installProgress.setSecondaryProgress(progress);
                    viewHolder.authorText.setText(new StringBuilder(
                            String.valueOf(this.activity.getString(R.string.label_saved)))
                            .append(FormatUtils.formatFileSize(savedSize)).toString());
                    viewHolder.commentCountText.setText(new StringBuilder("/")
                            .append(FormatUtils.formatFileSize(gameItem.packageMode.patchSize)).toString());
                    viewHolder.downloadCountText.setText(FormatUtils
                            .formatFileSize(gameItem.packageMode.downloadedSize));
                    viewHolder.percentText.setText(R.string.label_continue);
                    viewHolder.badgeIcon
                    .setImageResource(R.drawable.icon_resume_list);
                  
                    break;
                }
                  // A full download waiting to continue gets the plain layout and the same
                  // percentage as the paused case.
                  viewHolder.footerLayout.setVisibility(View.GONE);
            	  viewHolder.headerLayout.setVisibility(View.GONE);
                  viewHolder.ratingBar.setVisibility(View.VISIBLE);
                  viewHolder.progressLayout.setVisibility(View.VISIBLE);
                  viewHolder.ratingContainer.setVisibility(View.VISIBLE);
                  viewHolder.actionLayout.setVisibility(View.GONE);   
                  try{
                      viewHolder.percentText.setText(new StringBuilder(String.valueOf((int)((1.0F * (float)gameItem.packageMode.downloadedSize / (float)Long.valueOf(gameItem.getSize()).longValue()) * 100.0F))).append("%").toString());
                  }
                  catch(Exception e)
                  {
                	  
                  }              	 
                  viewHolder.badgeIcon.setImageResource(R.drawable.icon_resume_list);
                break;
              // Statuses 32 through 4096 below use the plain layout and differ only in label and
              // icon, except 256, which shows the header or restarts, and 1024, which animates its
              // icon.
              case 32:
            	viewHolder.footerLayout.setVisibility(View.GONE);
            	viewHolder.headerLayout.setVisibility(View.GONE);
                viewHolder.ratingBar.setVisibility(View.VISIBLE);
                viewHolder.progressLayout.setVisibility(View.VISIBLE);
                viewHolder.ratingContainer.setVisibility(View.VISIBLE);
                viewHolder.actionLayout.setVisibility(View.GONE);
                viewHolder.percentText.setText(R.string.label_retry);
                viewHolder.badgeIcon.setImageResource(R.drawable.icon_retry_list);
                break;
              case 64:
              case 524288:
            	viewHolder.footerLayout.setVisibility(View.GONE);
            	viewHolder.headerLayout.setVisibility(View.GONE);
                viewHolder.ratingBar.setVisibility(View.VISIBLE);
                viewHolder.progressLayout.setVisibility(View.VISIBLE);
                viewHolder.ratingContainer.setVisibility(View.VISIBLE);
                viewHolder.actionLayout.setVisibility(View.GONE);
                viewHolder.percentText.setText(R.string.label_install);
                viewHolder.badgeIcon.setImageResource(R.drawable.icon_install_list);
                break;
              // 128 and 262144 share the diff-check label and the checking icon.
              case 128:
              case 262144:
            	viewHolder.footerLayout.setVisibility(View.GONE);
            	viewHolder.headerLayout.setVisibility(View.GONE);
                viewHolder.ratingBar.setVisibility(View.VISIBLE);
                viewHolder.progressLayout.setVisibility(View.VISIBLE);
                viewHolder.ratingContainer.setVisibility(View.VISIBLE);
                viewHolder.actionLayout.setVisibility(View.GONE);
                viewHolder.percentText.setText(R.string.label_checking_diff_update);
                viewHolder.badgeIcon.setImageResource(R.drawable.icon_checking_list);
                break;
              case 256:
              // Below two failures, the row offers a retry with the header shown. From the second
              // failure on, drawing the row itself restarts the full download, after the same
              // network, storage and Wi-Fi-only checks a click uses.
              // A failed restart comes back with its error code in arg1 and shows retry instead.
              if (gameItem.packageMode.failCount < 2 || message.arg1 != 0)
              {
            	  // Only visibility, label and icon are set here, so installProgress and the
            	  // header texts keep whatever values they last had.
            	  viewHolder.footerLayout.setVisibility(View.GONE);
            	  viewHolder.headerLayout.setVisibility(View.VISIBLE);
                  viewHolder.ratingBar.setVisibility(View.GONE);
                  viewHolder.progressLayout.setVisibility(View.GONE);
                  viewHolder.ratingContainer.setVisibility(View.GONE);
                  viewHolder.actionLayout.setVisibility(View.GONE);
                  viewHolder.percentText.setText(R.string.label_retry);
                  viewHolder.badgeIcon.setImageResource(R.drawable.icon_retry_list);         
              }
              else
              {
            	  // Checks run in the order network, storage, then Wi-Fi-only. When any of them
            	  // stops the restart, a toast or dialog is shown and none of the row's views are
            	  // changed.
            	  if( NetworkUtils.isNetworkAvailable(activity) )
                  { 
            		// External storage must report the state "mounted", the value of
            		// Environment.MEDIA_MOUNTED.
            		if( !"mounted".equals(Environment.getExternalStorageState()))
            		{
            			ToastUtils.showToast(activity, activity.getString(R.string.tip_check_sdcard));
            		}
            		else
            		{
            			if(!NetworkUtils.isWifiConnected(activity) && AppSettings.getInstance().isWifiOnlyDownload())
            			{	
            				// Without Wi-Fi under the Wi-Fi-only setting, the item is kept in
            				// pendingDownloads under its download URL, and dialog 1000 gets the
            				// same URL.
            				activity.pendingDownloads.put(gameItem.getDownloadUrl(), gameItem);
            				DialogHelper.showDialog(activity, 1000, "", gameItem.getDownloadUrl(), "");
            			}                			
            			else
            			{
            				
            				// The restart result goes to RestartDownloadListener3, together with
            				// this handler and the item.
            				DownloadManager.restartDownload(gameItem.packageMode.downloadId, new RestartDownloadListener3(this, gameItem));   
            			}  
            		}	  
            		  
                  }
                  else
                  {
                	  // Without a network only a toast is shown, and the failed row is not
                	  // redrawn.
                	  ToastUtils.showToast(activity, activity.getString(R.string.network_error_hint));
                  }                	  
              }  
              break; 
              case 512:
            	viewHolder.footerLayout.setVisibility(View.GONE);
            	viewHolder.headerLayout.setVisibility(View.GONE);
                viewHolder.ratingBar.setVisibility(View.VISIBLE);
                viewHolder.progressLayout.setVisibility(View.VISIBLE);
                viewHolder.ratingContainer.setVisibility(View.VISIBLE);
                viewHolder.actionLayout.setVisibility(View.GONE);
                viewHolder.percentText.setText(R.string.label_install);
                viewHolder.badgeIcon.setImageResource(R.drawable.icon_install_list);
                break;
              case 1024:
            	viewHolder.footerLayout.setVisibility(View.GONE);
            	viewHolder.headerLayout.setVisibility(View.GONE);
                viewHolder.ratingBar.setVisibility(View.VISIBLE);
                viewHolder.progressLayout.setVisibility(View.VISIBLE);
                viewHolder.ratingContainer.setVisibility(View.VISIBLE);
                viewHolder.actionLayout.setVisibility(View.GONE);
                viewHolder.percentText.setText(R.string.label_installing);
                // The installing drawable must be an AnimationDrawable for the cast below; start
                // then runs its frames on the badge.
                viewHolder.badgeIcon.setImageResource(R.drawable.installing);
                
                
                ((AnimationDrawable)viewHolder.badgeIcon.getDrawable()).start();

                
              break;
              case 4096:
            	viewHolder.footerLayout.setVisibility(View.GONE);
            	viewHolder.headerLayout.setVisibility(View.GONE);
                viewHolder.ratingBar.setVisibility(View.VISIBLE);
                viewHolder.progressLayout.setVisibility(View.VISIBLE);
                viewHolder.ratingContainer.setVisibility(View.VISIBLE);
                viewHolder.actionLayout.setVisibility(View.GONE);
                viewHolder.percentText.setText(R.string.label_start);
                viewHolder.badgeIcon.setImageResource(R.drawable.icon_start_list); 
              break;
              // 8192 and 16384 both switch to the action layout for an update. 8192 shows the size
              // from getSize and leaves categoryText as it was, while 16384 also shows the patch
              // size.
              case 8192:
                viewHolder.footerLayout.setVisibility(View.GONE);
            	viewHolder.headerLayout.setVisibility(View.GONE);
                viewHolder.ratingBar.setVisibility(View.GONE);
                viewHolder.progressLayout.setVisibility(View.GONE);
                viewHolder.ratingContainer.setVisibility(View.GONE);
                viewHolder.actionLayout.setVisibility(View.VISIBLE);
                // INVISIBLE views are hidden but keep their space, unlike the
                // GONE views above. State 16384 shows them again.
                viewHolder.arrowIcon.setVisibility(View.INVISIBLE);
                viewHolder.titleText.setVisibility(View.INVISIBLE);
                viewHolder.categoryText.setVisibility(View.INVISIBLE);
                viewHolder.badgeIcon.setImageResource(R.drawable.icon_update_list);
                viewHolder.percentText.setText(R.string.label_update);
                // A null or non-numeric size string throws inside the try, and the text keeps
                // whatever it showed before.
                try{
                    viewHolder.dateText.setText(FormatUtils.formatFileSize(Long.valueOf(gameItem.getSize()).longValue()));
                }
                catch(NumberFormatException e)
                {
                	
                }
                // When the installed and new version names are equal, the version codes are
                // appended to tell them apart, as in 1.2(5) beside 1.2(6). Otherwise the names are
                // shown alone, and a null installed name also goes to the else branch.
                if ((gameItem.packageMode.installedVersionName != null) && (gameItem.packageMode.installedVersionName.equals(gameItem.packageMode.newVersionName)))
                {
                  viewHolder.priceText.setText(new StringBuilder(String.valueOf(gameItem.packageMode.installedVersionName)).append("(").append(gameItem.packageMode.installedVersionCode).append(")").toString());
                  viewHolder.tagText.setText(new StringBuilder(String.valueOf(gameItem.packageMode.newVersionName)).append("(").append(gameItem.packageMode.newVersionCode).append(")").toString());
                  
                }
                else
                {
                  viewHolder.priceText.setText(gameItem.packageMode.installedVersionName);
                  viewHolder.tagText.setText(gameItem.packageMode.newVersionName);
                }           
                
                break;
              // 16384 makes visible again the views that 8192 hid. It reads both sizes from
              // packageMode as numbers, so it needs no try.
              case 16384:
            	viewHolder.footerLayout.setVisibility(View.GONE);
            	viewHolder.headerLayout.setVisibility(View.GONE);
                viewHolder.ratingBar.setVisibility(View.GONE);
                viewHolder.progressLayout.setVisibility(View.GONE);
                viewHolder.ratingContainer.setVisibility(View.GONE);
                viewHolder.actionLayout.setVisibility(View.VISIBLE);
                viewHolder.arrowIcon.setVisibility(View.VISIBLE);
                viewHolder.titleText.setVisibility(View.VISIBLE);
                viewHolder.categoryText.setVisibility(View.VISIBLE);
                viewHolder.categoryText.setText(FormatUtils.formatFileSize(gameItem.packageMode.patchSize));
                viewHolder.badgeIcon.setImageResource(R.drawable.icon_update_list);
                viewHolder.percentText.setText(R.string.label_update);
                viewHolder.dateText.setText(FormatUtils.formatFileSize(gameItem.packageMode.totalSize));
                if ((gameItem.packageMode.installedVersionName != null) && (gameItem.packageMode.installedVersionName.equals(gameItem.packageMode.newVersionName)))
                {
                  viewHolder.priceText.setText(new StringBuilder(String.valueOf(gameItem.packageMode.installedVersionName)).append("(").append(gameItem.packageMode.installedVersionCode).append(")").toString());
                  viewHolder.tagText.setText(new StringBuilder(String.valueOf(gameItem.packageMode.newVersionName)).append("(").append(gameItem.packageMode.newVersionCode).append(")").toString());
                  
                }
                else
                {
                  viewHolder.priceText.setText(gameItem.packageMode.installedVersionName);
                  viewHolder.tagText.setText(gameItem.packageMode.newVersionName);
                }          
                
                break;
              // Any other status keeps only the common fields set before the switch.
              default:
                break;
            }
          }
          else
          {
            // Without packageMode the row is not laid out. A toast names the game, and
            // String.valueOf turns a null name into the text null.
            ToastUtils.showToast(activity, 
              new StringBuilder(String.valueOf(gameItem.getGameName())).append(" no status")
              .toString());
          }
        }
      }
      // Handler.handleMessage does nothing by default; every message except a 1002 with no item
      // reaches it.
      super.handleMessage(message);
    }
  
}
