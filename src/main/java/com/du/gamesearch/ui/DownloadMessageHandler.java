/*
 * Updates one game's list row when a message with what 1001 carries that game, and refreshes the
 * whole list when what is 1000. For 1001 it finds the row from the game's position in host.items
 * relative to the first visible position, refreshes the name, rating and size, then switches on
 * packageMode.status to choose which layouts are shown and which label and icon the action button
 * gets. Status 256 can instead restart the download, ask the user first or show a toast, and a
 * failed restart comes back through DownloadRetryCallback as another 1001 message posted to
 * host.uiHandler. Because it reads host's items, listView and adapter, messages must be handled on
 * the thread that owns those views.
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

class DownloadMessageHandler extends Handler {
	/**
	 * Object whose items, listView, adapter, activity and strings every branch reads; set once in
	 * the constructor.
	 */
	final GameOrderFastRising host;

	DownloadMessageHandler(GameOrderFastRising gameOrderFastRising) {
		host = gameOrderFastRising;
	}

	@Override
	public void handleMessage(Message msg) {
		// For a new Message arg1 is 0 unless the sender sets it, and case 256 relies on that
		// value.
		if(msg.what == 1001){
			if(msg.obj == null){
				return;
			}
			GameItem task = (GameItem)msg.obj;
			View view = null;
			GameItemViewHolder2 viewHolder = null;
			// Logged before the visibility check, so it is written even when the row is off
			// screen.
			Log.i("kpr","download error:"+msg.arg1+".....status:"+(task.packageMode != null ? task.packageMode.status : null));
			// indexOf matches by equals and gives -1 for a game no longer in the list, which lies
			// below any first visible position, so no update happens. Child views are numbered
			// from the first visible row: with first 5, last 12 and index 7, the row is
			// getChildAt(2).
			int index = host.items.indexOf(task);
			int first = host.listView.getFirstVisiblePosition();
			int last = host.listView.getLastVisiblePosition();
			if(index >= first && index <= last){
				view = host.listView.getChildAt(index - first);
				viewHolder = (GameItemViewHolder2)view.getTag();
			}
			// Rows outside the visible range are left alone; nothing is recorded for them here.
			if(viewHolder != null){
				// Refreshed for every status, including the ones the switch below does not handle.
				viewHolder.nameView.setText(task.getGameName());
				viewHolder.ratingBar.setProgress((int)task.getRating());
				viewHolder.sizeView.setText(FormatUtils.formatFileSizeString(task.getSize()));
				if(task.packageMode != null){
					// Runs before the switch, so once failCount reaches 2 the branches below
					// already take their non-diff layout.
					if(task.packageMode.failCount >= 2){
						//失败两次以上时关闭差分更新
						task.packageMode.diffUpdate = false;
					}
					// Most cases set the visibility of all six status layouts themselves, because
					// a row can move between any two states; an unlisted status leaves the row as
					// the refresh above left it.
					switch(task.packageMode.status){
					// Status 0: plain row with rating and info, plus the download label and icon.
					case 0:
						viewHolder.downloadStatusLayout.setVisibility(View.GONE);
						viewHolder.diffDownloadStatusLayout.setVisibility(View.GONE);
						viewHolder.ratingBar.setVisibility(View.VISIBLE);
						viewHolder.ratingLayout.setVisibility(View.VISIBLE);
						viewHolder.infoLayout.setVisibility(View.VISIBLE);
						viewHolder.updateDiffMsgLayout.setVisibility(View.GONE);
						viewHolder.downloadIconView.setImageResource(R.drawable.icon_download_list);
						viewHolder.percentView2.setText(R.string.label_download);
						break;
					// Status 4 shows the waiting label and icon; with diffUpdate it shows the diff
					// progress layout in place of rating and info.
					case 4:
						if(!task.packageMode.diffUpdate){
							viewHolder.downloadStatusLayout.setVisibility(View.GONE);
							viewHolder.diffDownloadStatusLayout.setVisibility(View.GONE);
							viewHolder.ratingBar.setVisibility(View.VISIBLE);
							viewHolder.ratingLayout.setVisibility(View.VISIBLE);
							viewHolder.infoLayout.setVisibility(View.VISIBLE);
							viewHolder.updateDiffMsgLayout.setVisibility(View.GONE);
							viewHolder.percentView2.setText(R.string.label_waiting);
							viewHolder.downloadIconView.setImageResource(R.drawable.icon_waiting_list);
						}else{
							viewHolder.downloadStatusLayout.setVisibility(View.GONE);
							viewHolder.diffDownloadStatusLayout.setVisibility(View.VISIBLE);
							viewHolder.ratingBar.setVisibility(View.GONE);
							viewHolder.ratingLayout.setVisibility(View.GONE);
							viewHolder.infoLayout.setVisibility(View.GONE);
							viewHolder.updateDiffMsgLayout.setVisibility(View.GONE);
							// tbs is the part the patch saves. With totalSize 100 MB, patchSize 20
							// MB and downloadedSize 10 MB, tbs is 80 MB, use is 80 and download is
							// 10 + 80 = 90, so the bar shows 80 as secondary progress and 90 as
							// progress. Each percentage is truncated to int separately.
							long tbs = task.packageMode.totalSize - task.packageMode.patchSize;
							int use = (int)(tbs*1.0f/task.packageMode.totalSize*100);
							int download = (int)(task.packageMode.downloadedSize*1.0f/task.packageMode.totalSize*100) + use;
							viewHolder.diffDownloadProgressBar.setProgress(download);
							viewHolder.diffDownloadProgressBar.setSecondaryProgress(use);
							// Saved size, then downloaded bytes and the patch size after a slash,
							// so the two views read as downloaded/patch.
							viewHolder.savedSizeView.setText(host.getString(R.string.label_saved)+FormatUtils.formatFileSize(tbs));
							viewHolder.diffTotalView.setText("/"+FormatUtils.formatFileSize(task.packageMode.patchSize));
							viewHolder.diffCurrentView.setText(FormatUtils.formatFileSize(task.packageMode.downloadedSize));
							viewHolder.percentView2.setText(R.string.label_waiting);
							viewHolder.downloadIconView.setImageResource(R.drawable.icon_waiting_list);
						}
						break;
					// Status 8 shows the pause icon; without diffUpdate the label is the percent
					// downloaded of the full size.
					case 8:
						Log.i("kpr","is diff update:"+task.packageMode.diffUpdate);
						if(!task.packageMode.diffUpdate){
							viewHolder.downloadStatusLayout.setVisibility(View.GONE);
							viewHolder.diffDownloadStatusLayout.setVisibility(View.GONE);
							viewHolder.ratingBar.setVisibility(View.VISIBLE);
							viewHolder.ratingLayout.setVisibility(View.VISIBLE);
							viewHolder.infoLayout.setVisibility(View.VISIBLE);
							viewHolder.updateDiffMsgLayout.setVisibility(View.GONE);
							// Any exception in this block, such as a size that Long.valueOf cannot
							// parse, leaves percentView2 with its previous text instead of
							// stopping the update.
							try{
								long rbs = task.packageMode.downloadedSize;
								long fsize = Long.valueOf(task.getSize()).longValue();
								// For downloadedSize 5,000,000 and size 20,000,000 this gives 25,
								// shown as "25%".
								int use = (int)(rbs*1.0f/fsize*100);
								viewHolder.percentView2.setText(use+"%");
							}catch(Exception e){} 
							viewHolder.downloadIconView.setImageResource(R.drawable.icon_pause_list);
						}else{
							viewHolder.downloadStatusLayout.setVisibility(View.GONE);
							viewHolder.diffDownloadStatusLayout.setVisibility(View.VISIBLE);
							viewHolder.ratingBar.setVisibility(View.GONE);
							viewHolder.ratingLayout.setVisibility(View.GONE);
							viewHolder.infoLayout.setVisibility(View.GONE);
							viewHolder.updateDiffMsgLayout.setVisibility(View.GONE);
							// Same split as the waiting case: the saved part as secondary progress
							// and the downloaded patch bytes added on top of it.
							long tbs = task.packageMode.totalSize - task.packageMode.patchSize;
							int use = (int)(tbs*1.0f/task.packageMode.totalSize*100);
							int download = (int)(task.packageMode.downloadedSize*1.0f/task.packageMode.totalSize*100) + use;
							viewHolder.diffDownloadProgressBar.setProgress(download);
							viewHolder.diffDownloadProgressBar.setSecondaryProgress(use);
							viewHolder.savedSizeView.setText(host.getString(R.string.label_saved)+FormatUtils.formatFileSize(tbs));
							viewHolder.diffTotalView.setText("/"+FormatUtils.formatFileSize(task.packageMode.patchSize));
							viewHolder.diffCurrentView.setText(FormatUtils.formatFileSize(task.packageMode.downloadedSize));
							viewHolder.percentView2.setText(R.string.label_pause);
							viewHolder.downloadIconView.setImageResource(R.drawable.icon_pause_list);
						}
						break;
					// Status 16 mirrors status 8 with the resume icon; the diff variant labels the
					// button continue.
					case 16:
						if(!task.packageMode.diffUpdate){
							viewHolder.downloadStatusLayout.setVisibility(View.GONE);
							viewHolder.diffDownloadStatusLayout.setVisibility(View.GONE);
							viewHolder.ratingBar.setVisibility(View.VISIBLE);
							viewHolder.ratingLayout.setVisibility(View.VISIBLE);
							viewHolder.infoLayout.setVisibility(View.VISIBLE);
							viewHolder.updateDiffMsgLayout.setVisibility(View.GONE);
							// Same parsing, percent and silent fallback as in status 8.
							try{
								long rbs = task.packageMode.downloadedSize;
								long fsize = Long.valueOf(task.getSize()).longValue();
								int use = (int)(rbs*1.0f/fsize*100);
								viewHolder.percentView2.setText(use+"%");
							}catch(Exception e){} 
							viewHolder.downloadIconView.setImageResource(R.drawable.icon_resume_list);
						}else{
							viewHolder.downloadStatusLayout.setVisibility(View.GONE);
							viewHolder.diffDownloadStatusLayout.setVisibility(View.VISIBLE);
							viewHolder.ratingBar.setVisibility(View.GONE);
							viewHolder.ratingLayout.setVisibility(View.GONE);
							viewHolder.infoLayout.setVisibility(View.GONE);
							viewHolder.updateDiffMsgLayout.setVisibility(View.GONE);
							long tbs = task.packageMode.totalSize - task.packageMode.patchSize;
							int use = (int)(tbs*1.0f/task.packageMode.totalSize*100);
							int download = (int)(task.packageMode.downloadedSize*1.0f/task.packageMode.totalSize*100) + use;
							viewHolder.diffDownloadProgressBar.setProgress(download);
							viewHolder.diffDownloadProgressBar.setSecondaryProgress(use);
							viewHolder.savedSizeView.setText(host.getString(R.string.label_saved)+FormatUtils.formatFileSize(tbs));
							viewHolder.diffTotalView.setText("/"+FormatUtils.formatFileSize(task.packageMode.patchSize));
							viewHolder.diffCurrentView.setText(FormatUtils.formatFileSize(task.packageMode.downloadedSize));
							viewHolder.percentView2.setText(R.string.label_continue);
							viewHolder.downloadIconView.setImageResource(R.drawable.icon_resume_list);
						}
						break;
					// Status 32: plain row with the retry label and icon.
					case 32:
						viewHolder.downloadStatusLayout.setVisibility(View.GONE);
						viewHolder.diffDownloadStatusLayout.setVisibility(View.GONE);
						viewHolder.ratingBar.setVisibility(View.VISIBLE);
						viewHolder.ratingLayout.setVisibility(View.VISIBLE);
						viewHolder.infoLayout.setVisibility(View.VISIBLE);
						viewHolder.updateDiffMsgLayout.setVisibility(View.GONE);
						viewHolder.percentView2.setText(R.string.label_retry);
						viewHolder.downloadIconView.setImageResource(R.drawable.icon_retry_list);
						break;
					// Both 64 and 524288 show the install label and icon, as 512 does below.
					case 64:
					case 524288:
						viewHolder.downloadStatusLayout.setVisibility(View.GONE);
						viewHolder.diffDownloadStatusLayout.setVisibility(View.GONE);
						viewHolder.ratingBar.setVisibility(View.VISIBLE);
						viewHolder.ratingLayout.setVisibility(View.VISIBLE);
						viewHolder.infoLayout.setVisibility(View.VISIBLE);
						viewHolder.updateDiffMsgLayout.setVisibility(View.GONE);
						viewHolder.percentView2.setText(R.string.label_install);
						viewHolder.downloadIconView.setImageResource(R.drawable.icon_install_list);
						break;
					// Both 128 and 262144 show the checking-for-diff-update state.
					case 128:
					case 262144:
						viewHolder.downloadStatusLayout.setVisibility(View.GONE);
						viewHolder.diffDownloadStatusLayout.setVisibility(View.GONE);
						viewHolder.ratingBar.setVisibility(View.VISIBLE);
						viewHolder.ratingLayout.setVisibility(View.VISIBLE);
						viewHolder.infoLayout.setVisibility(View.VISIBLE);
						viewHolder.updateDiffMsgLayout.setVisibility(View.GONE);
						viewHolder.percentView2.setText(R.string.label_checking_diff_update);
						viewHolder.downloadIconView.setImageResource(R.drawable.icon_checking_list);
						break;
					case 256:
						// This branch does not redraw the row; it restarts the download or asks
						// the user first.
						// A failed restart comes back with its error code in arg1 and shows retry instead.
						if(task.packageMode.failCount >= 2 && msg.arg1 == 0){
							//多次失败后重新下载
							if(NetworkUtils.isNetworkAvailable(host.getActivity())){
								// External storage must be mounted before a restart; otherwise
								// only a toast is shown.
								if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
									// Restarts at once on Wi-Fi or when the Wi-Fi-only setting is
									// off; on another network with that setting on, the user is
									// asked first.
									if(NetworkUtils.isWifiConnected(host.getActivity()) || !AppSettings.getInstance().isWifiOnlyDownload()){
										// DownloadRetryCallback sends a message only when the
										// restart fails; a successful restart produces nothing
										// from it.
										DownloadManager.restartDownload(task.packageMode.downloadUrl, new DownloadRetryCallback(this,task));
									}else{
										// pendingIntents is static and keyed by the download URL,
										// the same string handed to dialog 1000.
										GameOrderFastRising.pendingIntents.put(task.getDownloadUrl(), task);
										DialogHelper.showDialog(host.getActivity(), 1000, "", task.getDownloadUrl(), "");
									}
								}else{
									// Reached when the network is available but external storage
									// is not mounted.
									ToastUtils.showToast(host.getActivity(), host.getString(R.string.tip_check_sdcard));
								}
							}else{
								ToastUtils.showToast(host.getActivity(), host.getString(R.string.network_error_hint));
							}
						}else{
							// Taken when fewer than two failures are recorded or when arg1 carries
							// a nonzero error; the diff layout stays visible with retry on the
							// button.
							viewHolder.downloadStatusLayout.setVisibility(View.GONE);
							viewHolder.diffDownloadStatusLayout.setVisibility(View.VISIBLE);
							viewHolder.ratingBar.setVisibility(View.GONE);
							viewHolder.ratingLayout.setVisibility(View.GONE);
							viewHolder.infoLayout.setVisibility(View.GONE);
							viewHolder.updateDiffMsgLayout.setVisibility(View.GONE);
							viewHolder.percentView2.setText(R.string.label_retry);
							viewHolder.downloadIconView.setImageResource(R.drawable.icon_retry_list);
						}
						break;
					// Status 512 draws the same install state as 64.
					case 512:
						viewHolder.downloadStatusLayout.setVisibility(View.GONE);
						viewHolder.diffDownloadStatusLayout.setVisibility(View.GONE);
						viewHolder.ratingBar.setVisibility(View.VISIBLE);
						viewHolder.ratingLayout.setVisibility(View.VISIBLE);
						viewHolder.infoLayout.setVisibility(View.VISIBLE);
						viewHolder.updateDiffMsgLayout.setVisibility(View.GONE);
						viewHolder.percentView2.setText(R.string.label_install);
						viewHolder.downloadIconView.setImageResource(R.drawable.icon_install_list);
						break;
					// Status 1024: installing label with an animated icon.
					case 1024:
						viewHolder.downloadStatusLayout.setVisibility(View.GONE);
						viewHolder.diffDownloadStatusLayout.setVisibility(View.GONE);
						viewHolder.ratingBar.setVisibility(View.VISIBLE);
						viewHolder.ratingLayout.setVisibility(View.VISIBLE);
						viewHolder.infoLayout.setVisibility(View.VISIBLE);
						viewHolder.updateDiffMsgLayout.setVisibility(View.GONE);
						viewHolder.percentView2.setText(R.string.label_installing);
						viewHolder.downloadIconView.setImageResource(R.drawable.installing);
						
						// setImageResource has just replaced the drawable, so getDrawable returns
						// the installing resource; the cast holds only if that resource is an
						// animation list, and start() runs its frames.
						AnimationDrawable ad = ((AnimationDrawable) viewHolder.downloadIconView.getDrawable());  
				        ad.start();
						break;
					// Status 4096: plain row with the start label and icon.
					case 4096:
						viewHolder.downloadStatusLayout.setVisibility(View.GONE);
						viewHolder.diffDownloadStatusLayout.setVisibility(View.GONE);
						viewHolder.ratingBar.setVisibility(View.VISIBLE);
						viewHolder.ratingLayout.setVisibility(View.VISIBLE);
						viewHolder.infoLayout.setVisibility(View.VISIBLE);
						viewHolder.updateDiffMsgLayout.setVisibility(View.GONE);
						viewHolder.percentView2.setText(R.string.label_start);
						viewHolder.downloadIconView.setImageResource(R.drawable.icon_start_list);
						break;
					// Status 8192 shows the version update layout without patch details; INVISIBLE
					// rather than GONE keeps their space, so the row keeps the same arrangement as
					// in status 16384.
					case 8192:
						viewHolder.downloadStatusLayout.setVisibility(View.GONE);
						viewHolder.diffDownloadStatusLayout.setVisibility(View.GONE);
						viewHolder.ratingBar.setVisibility(View.GONE);
						viewHolder.ratingLayout.setVisibility(View.GONE);
						viewHolder.infoLayout.setVisibility(View.GONE);
						viewHolder.updateDiffMsgLayout.setVisibility(View.VISIBLE);
						viewHolder.updateDiffLineView.setVisibility(View.INVISIBLE);
						viewHolder.patchSizeLabelView.setVisibility(View.INVISIBLE);
						viewHolder.patchSizeView.setVisibility(View.INVISIBLE);
						viewHolder.downloadIconView.setImageResource(R.drawable.icon_update_list);
						viewHolder.percentView2.setText(R.string.label_update);
						// With no patch, the old size is the game's listed size, not
						// packageMode.totalSize as in 16384.
						viewHolder.oldSizeView.setText(FormatUtils.formatFileSizeString(task.getSize()));
						// Equal version names are told apart by appending the codes: installed 1.2
						// with code 12 and new 1.2 with code 13 give "1.2(12)" and "1.2(13)". A
						// null installedVersionName takes the names-only branch.
						if(task.packageMode.installedVersionName != null && task.packageMode.installedVersionName.equals(task.packageMode.newVersionName)){
							//如果当前版本号和最新版本号相等
							viewHolder.lowerVersionView.setText(task.packageMode.installedVersionName+"("+task.packageMode.installedVersionCode+")");
							viewHolder.higherVersionView.setText(task.packageMode.newVersionName+"("+task.packageMode.newVersionCode+")");
						}else{
							//最新版本号和当前版本号不等
							viewHolder.lowerVersionView.setText(task.packageMode.installedVersionName);
							viewHolder.higherVersionView.setText(task.packageMode.newVersionName);
						}
						break;
					// Status 16384 shows the update layout with the patch size and the full size
					// from packageMode.totalSize.
					case 16384:
						viewHolder.downloadStatusLayout.setVisibility(View.GONE);
						viewHolder.diffDownloadStatusLayout.setVisibility(View.GONE);
						viewHolder.ratingBar.setVisibility(View.GONE);
						viewHolder.ratingLayout.setVisibility(View.GONE);
						viewHolder.infoLayout.setVisibility(View.GONE);
						viewHolder.updateDiffMsgLayout.setVisibility(View.VISIBLE);
						viewHolder.updateDiffLineView.setVisibility(View.VISIBLE);
						viewHolder.patchSizeLabelView.setVisibility(View.VISIBLE);
						viewHolder.patchSizeView.setVisibility(View.VISIBLE);
						viewHolder.patchSizeView.setText(FormatUtils.formatFileSize(task.packageMode.patchSize));
						viewHolder.downloadIconView.setImageResource(R.drawable.icon_update_list);
						viewHolder.percentView2.setText(R.string.label_update);
						viewHolder.oldSizeView.setText(FormatUtils.formatFileSize(task.packageMode.totalSize));
						// Same version label rule as in status 8192.
						if(task.packageMode.installedVersionName != null && task.packageMode.installedVersionName.equals(task.packageMode.newVersionName)){
							//如果当前版本号和最新版本号相等
							viewHolder.lowerVersionView.setText(task.packageMode.installedVersionName+"("+task.packageMode.installedVersionCode+")");
							viewHolder.higherVersionView.setText(task.packageMode.newVersionName+"("+task.packageMode.newVersionCode+")");
						}else{
							//最新版本号和当前版本号不等
							viewHolder.lowerVersionView.setText(task.packageMode.installedVersionName);
							viewHolder.higherVersionView.setText(task.packageMode.newVersionName);
						}
						break;
					default:
						break;
					}
				}
			}
		}else if(msg.what == 1000){  
			host.adapter.notifyDataSetChanged();
			host.adapter.mode = 0;
		}
		// The base Handler.handleMessage is empty, so this call adds no behaviour.
		super.handleMessage(msg);
	}
}
