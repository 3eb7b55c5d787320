/*
 * Updates one game row in the owner's list when a download status message arrives, and redraws the
 * whole list on another message type. For what 1001 it finds the item's row among the visible
 * children, then picks the layouts, label and button icon from packageMode.status. Statuses 4, 8
 * and 16 use a patch progress layout when diffUpdate is set and a plain layout otherwise. Status
 * 256 with a failCount of two or more restarts the download through DownloadManager.
 * RestartDownloadListener sends a failed restart back as another 1001 message with its error code
 * in arg1.
 */
package com.du.gamesearch.ui.application;

import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.du.gamesearch.R;
import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.app.AppSettings;
import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.tools.FormatUtils;
import com.du.gamesearch.tools.NetworkUtils;
import com.du.gamesearch.ui.ToastUtils;
import com.du.gamesearch.view.DialogHelper;

/**
 * Uses the default Handler constructor and reads the owner's games, listView and adapter, so it
 * has to be created on the thread that owns those views.
 */
class DownloadHandler extends Handler{
	final ApplicationBest owner;
	DownloadHandler(ApplicationBest owner){
		this.owner = owner;
	}
	@Override
	public void handleMessage(Message msg) {
		// A 1001 message carries the GameItem in obj; without an object nothing is redrawn.
		if(msg.what == 1001){
			if(msg.obj!=null){
				GameItem item = (GameItem) msg.obj;
				Log.i("dbg","download error:"+msg.arg1+".....status:"+(item.packageMode!=null?String.valueOf(item.packageMode.status):"null"));
				// indexOf relies on GameItem equality. An item not in games gives -1, which is
				// below head, so no row is touched.
				int pos = owner.games.indexOf(item);
				int head = owner.listView.getFirstVisiblePosition();
				int tail = owner.listView.getLastVisiblePosition();
				AppItemViewHolder holder = null;
				// Only rows on screen have a child view, at index pos minus head. For example,
				// item 12 with rows 10 to 15 visible uses child 2.
				if(pos>=head && pos<=tail)
					holder = (AppItemViewHolder) owner.listView.getChildAt(pos - head).getTag();
				if(holder!=null){
					holder.nameView.setText(item.getGameName());
					holder.ratingBar.setProgress((int)item.getRating());
					holder.sizeView.setText(FormatUtils.formatFileSizeString(item.getSize()));
					
					if(item.packageMode!=null){
						// After two or more failures, diffUpdate is cleared on the item itself, so
						// statuses 4, 8 and 16 fall to the plain layout from then on.
						if(item.packageMode.failCount >=2)
							item.packageMode.diffUpdate = false;
						// download status flags of the package
						switch (item.packageMode.status) {
						// Any status without a case leaves the row's views as they were. Status 0
						// restores the normal info row with the download label and icon.
						case 0:
							holder.downloadStatusLayout.setVisibility(View.GONE);
							holder.diffDownloadStatusLayout.setVisibility(View.GONE);
							holder.ratingBar.setVisibility(View.VISIBLE);
							holder.ratingLayout.setVisibility(View.VISIBLE);
							holder.infoLayout.setVisibility(View.VISIBLE);
							holder.updateDiffMsgLayout.setVisibility(View.GONE);
							holder.downloadButtonIcon.setImageResource(R.drawable.icon_download_list);
							holder.statusLabelView.setText(R.string.label_download);
							break;
						// Status 4096 keeps the info row but shows the start label and icon.
						case 4096:
							holder.downloadStatusLayout.setVisibility(View.GONE);
							holder.diffDownloadStatusLayout.setVisibility(View.GONE);
							holder.ratingBar.setVisibility(View.VISIBLE);
							holder.ratingLayout.setVisibility(View.VISIBLE);
							holder.infoLayout.setVisibility(View.VISIBLE);
							holder.updateDiffMsgLayout.setVisibility(View.GONE);
							holder.statusLabelView.setText(R.string.label_start);
							holder.downloadButtonIcon.setImageResource(R.drawable.icon_start_list);
							break;
						case 4:
							// With diffUpdate set, the rating and info rows give way to a two-part
							// progress bar.
							if(item.packageMode.diffUpdate){
								holder.downloadStatusLayout.setVisibility(View.GONE);
								holder.diffDownloadStatusLayout.setVisibility(View.VISIBLE);
								holder.ratingBar.setVisibility(View.GONE);
								holder.ratingLayout.setVisibility(View.GONE);
								holder.infoLayout.setVisibility(View.GONE);
								holder.updateDiffMsgLayout.setVisibility(View.GONE);
								
								// The secondary bar is the share of the full package that the
								// patch saves, and the primary bar adds the share already
								// downloaded. For example, totalSize 100 MB, patchSize 30 MB and
								// downloadedSize 15 MB give waiting 70, finished 15 and progress
								// 85. Both shares are taken of totalSize, so a fully downloaded
								// patch reaches 100.
								int waiting = (int) ((item.packageMode.totalSize-item.packageMode.patchSize)*1.0f/item.packageMode.totalSize*100);
								int finished = (int) (item.packageMode.downloadedSize*1.0f/item.packageMode.totalSize*100);
								int progress = waiting+finished;
								
								holder.diffProgressBar.setProgress(progress);
								holder.diffProgressBar.setSecondaryProgress(waiting);
								// savedSizeView shows totalSize minus patchSize, diffTotalView
								// shows the patch size, and diffCurrentView shows the bytes
								// downloaded so far.
								holder.savedSizeView.setText(owner.getString(R.string.label_saved)+FormatUtils.formatFileSize(item.packageMode.totalSize-item.packageMode.patchSize));
								holder.diffTotalView.setText("/"+FormatUtils.formatFileSize(item.packageMode.patchSize));
								holder.diffCurrentView.setText(FormatUtils.formatFileSize(item.packageMode.downloadedSize));
								holder.statusLabelView.setText(R.string.label_waiting);
								holder.downloadButtonIcon.setImageResource(R.drawable.icon_waiting_list);
							}else{
								// Without diffUpdate, only the label and icon change, to waiting.
								holder.downloadStatusLayout.setVisibility(View.GONE);
								holder.diffDownloadStatusLayout.setVisibility(View.GONE);
								holder.ratingBar.setVisibility(View.VISIBLE);
								holder.ratingLayout.setVisibility(View.VISIBLE);
								holder.infoLayout.setVisibility(View.VISIBLE);
								holder.updateDiffMsgLayout.setVisibility(View.GONE);
								holder.statusLabelView.setText(R.string.label_waiting);
								holder.downloadButtonIcon.setImageResource(R.drawable.icon_waiting_list);
							}
							break;
						// Status 8 draws the same patch bar as status 4, but with the pause label
						// and icon.
						case 8:
							Log.i("dbg","is diff update:"+item.packageMode.diffUpdate);
							if(item.packageMode.diffUpdate){
								holder.downloadStatusLayout.setVisibility(View.GONE);
								holder.diffDownloadStatusLayout.setVisibility(View.VISIBLE);
								holder.ratingBar.setVisibility(View.GONE);
								holder.ratingLayout.setVisibility(View.GONE);
								holder.infoLayout.setVisibility(View.GONE);
								holder.updateDiffMsgLayout.setVisibility(View.GONE);
								
								int waiting = (int) ((item.packageMode.totalSize-item.packageMode.patchSize)*1.0f/item.packageMode.totalSize*100);
								int finished =(int) (item.packageMode.downloadedSize*1.0f/item.packageMode.totalSize*100);
								int progress = waiting+finished;
								
								holder.diffProgressBar.setProgress(progress);
								holder.diffProgressBar.setSecondaryProgress(waiting);
								holder.savedSizeView.setText(owner.getString(R.string.label_saved)+FormatUtils.formatFileSize(item.packageMode.totalSize-item.packageMode.patchSize));
								holder.diffTotalView.setText("/"+FormatUtils.formatFileSize(item.packageMode.patchSize));
								holder.diffCurrentView.setText(FormatUtils.formatFileSize(item.packageMode.downloadedSize));
								holder.statusLabelView.setText(R.string.label_pause);
								holder.downloadButtonIcon.setImageResource(R.drawable.icon_pause_list);
							}else{
								holder.downloadStatusLayout.setVisibility(View.GONE);
								holder.diffDownloadStatusLayout.setVisibility(View.GONE);
								holder.ratingBar.setVisibility(View.VISIBLE);
								holder.ratingLayout.setVisibility(View.VISIBLE);
								holder.infoLayout.setVisibility(View.VISIBLE);
								holder.updateDiffMsgLayout.setVisibility(View.GONE);
								try{
									// The percent is downloadedSize over the item's size taken as
									// a long. For example, 5000000 downloaded of 20000000 shows
									// 25%. Any exception thrown here leaves the label's previous
									// text in place.
									int percent = (int)(item.packageMode.downloadedSize*1.0f/Long.valueOf(item.getSize()).longValue()*100);
									holder.statusLabelView.setText(percent+"%");
								}catch (Exception e) {
								}
								holder.downloadButtonIcon.setImageResource(R.drawable.icon_pause_list);
							}
							break;
						case 16:
							// Status 16 repeats the status 8 layouts with the continue label and
							// resume icon.
							if(item.packageMode.diffUpdate){
								holder.downloadStatusLayout.setVisibility(View.GONE);
								holder.diffDownloadStatusLayout.setVisibility(View.VISIBLE);
								holder.ratingBar.setVisibility(View.GONE);
								holder.ratingLayout.setVisibility(View.GONE);
								holder.infoLayout.setVisibility(View.GONE);
								holder.updateDiffMsgLayout.setVisibility(View.GONE);
								
								int waiting = (int) ((item.packageMode.totalSize-item.packageMode.patchSize)*1.0f/item.packageMode.totalSize*100);
								int finished =(int) (item.packageMode.downloadedSize*1.0f/item.packageMode.totalSize*100);
								int progress = waiting+finished;
								
								holder.diffProgressBar.setProgress(progress);
								holder.diffProgressBar.setSecondaryProgress(waiting);
								holder.savedSizeView.setText(owner.getString(R.string.label_saved)+FormatUtils.formatFileSize(item.packageMode.totalSize-item.packageMode.patchSize));
								holder.diffTotalView.setText("/"+FormatUtils.formatFileSize(item.packageMode.patchSize));
								holder.diffCurrentView.setText(FormatUtils.formatFileSize(item.packageMode.downloadedSize));
								holder.statusLabelView.setText(R.string.label_continue);
								holder.downloadButtonIcon.setImageResource(R.drawable.icon_resume_list);
							}else{
								holder.downloadStatusLayout.setVisibility(View.GONE);
								holder.diffDownloadStatusLayout.setVisibility(View.GONE);
								holder.ratingBar.setVisibility(View.VISIBLE);
								holder.ratingLayout.setVisibility(View.VISIBLE);
								holder.infoLayout.setVisibility(View.VISIBLE);
								holder.updateDiffMsgLayout.setVisibility(View.GONE);
								try{
									int percent = (int)(item.packageMode.downloadedSize*1.0f/Long.valueOf(item.getSize()).longValue()*100);
									holder.statusLabelView.setText(percent+"%");
								}catch (Exception e) {
								}
								holder.downloadButtonIcon.setImageResource(R.drawable.icon_resume_list);
							}
							break;
						// Status 32 shows the plain row with the retry label and icon.
						case 32:
							holder.downloadStatusLayout.setVisibility(View.GONE);
							holder.diffDownloadStatusLayout.setVisibility(View.GONE);
							holder.ratingBar.setVisibility(View.VISIBLE);
							holder.ratingLayout.setVisibility(View.VISIBLE);
							holder.infoLayout.setVisibility(View.VISIBLE);
							holder.updateDiffMsgLayout.setVisibility(View.GONE);
							holder.statusLabelView.setText(R.string.label_retry);
							holder.downloadButtonIcon.setImageResource(R.drawable.icon_retry_list);
							break;
						case 256:
							// after repeated failures the download is restarted
							// A failed restart comes back with its error code in arg1 and shows retry instead.
							if(item.packageMode.failCount >=2 && msg.arg1 == 0){
								// The checks run in order: network first, then mounted external
								// storage, then the wifi-only setting. A failed check only shows a
								// toast.
								if(NetworkUtils.isNetworkAvailable(owner.getActivity())){
									if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
										if(!NetworkUtils.isWifiConnected(owner.getActivity()) && AppSettings.getInstance().isWifiOnlyDownload()){
											// When only wifi downloads are allowed and wifi is
											// off, the item is put in the static pendingDownloads
											// map under its download URL and dialog 1000 is shown
											// instead of restarting.
											ApplicationBest.pendingDownloads.put(item.getDownloadUrl(), item);
											DialogHelper.showDialog(owner.getActivity(),
													1000, "", item.getDownloadUrl(), "");
										}else{
											// The listener reports back only on failure, as a new
											// 1001 message with the error code in arg1. Any
											// non-zero code skips this branch and shows retry.
											DownloadManager.restartDownload(item.packageMode.downloadId,
													new RestartDownloadListener(this, item));
										}
									}else{
										ToastUtils.showToast(owner.getActivity(),owner.getString(R.string.tip_check_sdcard));
									}
								}else{
									ToastUtils.showToast(owner.getActivity(),owner.getString(R.string.tip_check_network_connection));
								}
								// This break skips the view changes below, so the row keeps its
								// current look on this path.
								break;
							}
							// Otherwise, including when there are fewer than two failures, the
							// patch layout is shown with retry. Its progress texts are not updated
							// here.
							holder.downloadStatusLayout.setVisibility(View.GONE);
							holder.diffDownloadStatusLayout.setVisibility(View.VISIBLE);
							holder.ratingBar.setVisibility(View.GONE);
							holder.ratingLayout.setVisibility(View.GONE);
							holder.infoLayout.setVisibility(View.GONE);
							holder.updateDiffMsgLayout.setVisibility(View.GONE);
							
							holder.statusLabelView.setText(R.string.label_retry);
							holder.downloadButtonIcon.setImageResource(R.drawable.icon_retry_list);
							break;
						// Statuses 64 and 524288 share the install layout; status 512 below draws
						// the same.
						case 64:
						case 524288:
							holder.downloadStatusLayout.setVisibility(View.GONE);
							holder.diffDownloadStatusLayout.setVisibility(View.GONE);
							holder.ratingBar.setVisibility(View.VISIBLE);
							holder.ratingLayout.setVisibility(View.VISIBLE);
							holder.infoLayout.setVisibility(View.VISIBLE);
							holder.updateDiffMsgLayout.setVisibility(View.GONE);
							holder.statusLabelView.setText(R.string.label_install);
							holder.downloadButtonIcon.setImageResource(R.drawable.icon_install_list);
							break;
						case 512:
							holder.downloadStatusLayout.setVisibility(View.GONE);
							holder.diffDownloadStatusLayout.setVisibility(View.GONE);
							holder.ratingBar.setVisibility(View.VISIBLE);
							holder.ratingLayout.setVisibility(View.VISIBLE);
							holder.infoLayout.setVisibility(View.VISIBLE);
							holder.updateDiffMsgLayout.setVisibility(View.GONE);
							holder.statusLabelView.setText(R.string.label_install);
							holder.downloadButtonIcon.setImageResource(R.drawable.icon_install_list);
							break;
						case 1024:
							holder.downloadStatusLayout.setVisibility(View.GONE);
							holder.diffDownloadStatusLayout.setVisibility(View.GONE);
							holder.ratingBar.setVisibility(View.VISIBLE);
							holder.ratingLayout.setVisibility(View.VISIBLE);
							holder.infoLayout.setVisibility(View.VISIBLE);
							holder.updateDiffMsgLayout.setVisibility(View.GONE);
							holder.statusLabelView.setText(R.string.label_installing);
							holder.downloadButtonIcon.setImageResource(R.drawable.installing);
							((AnimationDrawable)holder.downloadButtonIcon.getDrawable()).start();
							break;
						// Statuses 128 and 262144 show the checking label and icon.
						case 128:
						case 262144:
							holder.downloadStatusLayout.setVisibility(View.GONE);
							holder.diffDownloadStatusLayout.setVisibility(View.GONE);
							holder.ratingBar.setVisibility(View.VISIBLE);
							holder.ratingLayout.setVisibility(View.VISIBLE);
							holder.infoLayout.setVisibility(View.VISIBLE);
							holder.updateDiffMsgLayout.setVisibility(View.GONE);
							holder.statusLabelView.setText(R.string.label_checking_diff_update);
							holder.downloadButtonIcon.setImageResource(R.drawable.icon_checking_list);
							break;
						// Status 8192 shows the update row without patch details. The patch line,
						// label and size are INVISIBLE and keep their space, and the old size
						// comes from the item's own size.
						case 8192:
							holder.downloadStatusLayout.setVisibility(View.GONE);
							holder.diffDownloadStatusLayout.setVisibility(View.GONE);
							holder.ratingBar.setVisibility(View.GONE);
							holder.ratingLayout.setVisibility(View.GONE);
							holder.infoLayout.setVisibility(View.GONE);
							holder.updateDiffMsgLayout.setVisibility(View.VISIBLE);
							holder.updateDiffLine.setVisibility(View.INVISIBLE);
							holder.patchSizeLabel.setVisibility(View.INVISIBLE);
							holder.patchSizeView.setVisibility(View.INVISIBLE);
							holder.downloadButtonIcon.setImageResource(R.drawable.icon_update_list);
							holder.statusLabelView.setText(R.string.label_update);
							holder.oldSizeView.setText(FormatUtils.formatFileSizeString(item.getSize()));
							// Equal version names get their version codes appended so the two
							// sides can be told apart, for example 1.2(12) and 1.2(13). Otherwise
							// only the names are shown.
							if(item.packageMode.installedVersionName!=null && item.packageMode.installedVersionName.equals(item.packageMode.newVersionName)){
								holder.lowerVersionView.setText(item.packageMode.installedVersionName+"("+item.packageMode.installedVersionCode+")");
								holder.higherVersionView.setText(item.packageMode.newVersionName+"("+item.packageMode.newVersionCode+")");
							}else{
								holder.lowerVersionView.setText(item.packageMode.installedVersionName);
								holder.higherVersionView.setText(item.packageMode.newVersionName);
							}
							break;
						// Status 16384 shows the update row with the patch size, and the old size
						// comes from totalSize instead.
						case 16384:
							holder.downloadStatusLayout.setVisibility(View.GONE);
							holder.diffDownloadStatusLayout.setVisibility(View.GONE);
							holder.ratingBar.setVisibility(View.GONE);
							holder.ratingLayout.setVisibility(View.GONE);
							holder.infoLayout.setVisibility(View.GONE);
							holder.updateDiffMsgLayout.setVisibility(View.VISIBLE);
							holder.updateDiffLine.setVisibility(View.VISIBLE);
							holder.patchSizeLabel.setVisibility(View.VISIBLE);
							holder.patchSizeView.setVisibility(View.VISIBLE);
							holder.patchSizeView.setText(FormatUtils.formatFileSize(item.packageMode.patchSize));
							holder.downloadButtonIcon.setImageResource(R.drawable.icon_update_list);
							holder.statusLabelView.setText(R.string.label_update);
							holder.oldSizeView.setText(FormatUtils.formatFileSize(item.packageMode.totalSize));
							if(item.packageMode.installedVersionName!=null && item.packageMode.installedVersionName.equals(item.packageMode.newVersionName)){
								holder.lowerVersionView.setText(item.packageMode.installedVersionName+"("+item.packageMode.installedVersionCode+")");
								holder.higherVersionView.setText(item.packageMode.newVersionName+"("+item.packageMode.newVersionCode+")");
							}else{
								holder.lowerVersionView.setText(item.packageMode.installedVersionName);
								holder.higherVersionView.setText(item.packageMode.newVersionName);
							}
							break;
						}
						
					}else{
						// An item without packageMode gets a toast with its name instead of a
						// redraw.
						ToastUtils.showToast(owner.getActivity(),item.getGameName()+" no status");
					}
				}
			}
		}else if(msg.what == 1000){
			// Message 1000 redraws every row through the adapter rather than a single holder.
			owner.adapter.notifyDataSetChanged();
			// reset the adapter's mode
			owner.adapter.mode = 0;
		}
		super.handleMessage(msg);
	}
	
	
}
