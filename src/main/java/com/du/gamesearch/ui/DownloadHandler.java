/*
 * Redraws a single game row of the fragment's list when a download event arrives, or refreshes the
 * whole list. A 1001 message carries a GameItem. The handler finds that item's row among the
 * visible children of fragment.listView and refreshes its title, rating and size. It then switches
 * on packageMode.status to choose which containers, labels, icons and progress values the row
 * shows. A 1000 message re-binds every row through fragment.adapter. For status 256 after repeated
 * failures it asks DownloadManager to restart the download, and DownloadResultListener2 reports a
 * failed restart by sending a new 1001 through the fragment's handler, which brings control back
 * here.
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

class DownloadHandler extends Handler {
	
	/**
	 * The fragment whose games list, listView, adapter and activity the branches below read.
	 */
	final GameNewFragement fragment;
	
	DownloadHandler(GameNewFragement fragment) {
		this.fragment = fragment;
	}
		
	@Override
	public void handleMessage(Message msg) {
		
		// Only 1001 and 1000 are acted on; any other what value goes straight to
		// super.handleMessage.
		switch (msg.what) {
		
			// handle download error
			case 1001:

				// A 1001 without a GameItem returns at once, so super.handleMessage is skipped as
				// well.
				if (msg.obj == null) {
					
					return;
				}
				
				final GameItem errorItem = (GameItem) msg.obj;
				
				// Logs the error code from arg1 and the status, using -1 when the item has no
				// packageMode.
				Log.i("whb", "download error:" + msg.arg1 + ".....status:" + (errorItem.packageMode != null ? errorItem.packageMode.status : -1));
								
				// indexOf relies on GameItem equality; an item missing from games yields -1, which
				// is outside the visible range whenever the first visible position is 0 or more.
				int position = fragment.games.indexOf(errorItem);
				
				int firstPosition = fragment.listView.getFirstVisiblePosition();
				
				int lastPosition = fragment.listView.getLastVisiblePosition();
				
				GameItemViewHolder holder = null;
				
				// Only on-screen rows have child views, and children are counted from the first
				// visible row: item 12 with rows 9 to 15 showing is child 3, whose tag holds its
				// GameItemViewHolder.
				if (position >= firstPosition && position <= lastPosition) {
					
					holder = (GameItemViewHolder) fragment.listView.getChildAt(position - firstPosition).getTag();
				}
				
				// Everything below runs only when the row is visible, including the restart in the
				// 256 branch; an off-screen item changes nothing here.
				if (holder != null) {
				
					// Title, rating and size are reset first because each status branch below only
					// sets the views it shows.
					holder.titleView.setText(errorItem.getGameName());
					
					// The cast truncates the rating, so 4.7 shows as 4.
					holder.ratingBar.setProgress((int) errorItem.getRating());
					
					holder.versionView.setText(FormatUtils.formatFileSizeString(errorItem.getSize()));
					
					if (errorItem.packageMode != null) {
						
						// From the second failure on, diffUpdate is cleared on the item's
						// packageMode itself, so the cases below and later messages for the same
						// item take the full-package layout, not the patch layout.
						if (errorItem.packageMode.failCount >= 2) {
							
							errorItem.packageMode.diffUpdate = false;
						}
						
						// update the row according to the package status
						switch (errorItem.packageMode.status) {
						
							// An unknown status leaves the row with only the refreshed title,
							// rating and size.
							default: {
								
								break;
								
							}
							
							// Status 0 shows the rating and detail layout with the download label
							// and icon.
							case 0: {
							
								holder.footerContainer.setVisibility(View.GONE);
								
								holder.layoutContainer.setVisibility(View.GONE);
								
								holder.ratingBar.setVisibility(View.VISIBLE);
								
								holder.ratingContainer.setVisibility(View.VISIBLE);
								
								holder.detailContainer.setVisibility(View.VISIBLE);
								
								holder.extraContainer.setVisibility(View.GONE);
								
								holder.arrowIcon.setImageResource(R.drawable.icon_download_list);
								
								holder.countView.setText(R.string.label_download);
								
								break;
							}
							
							case 4:
							{
								// With diffUpdate the progress layout replaces rating and detail,
								// and the bar counts the bytes the patch saves as already done.
								if (errorItem.packageMode.diffUpdate) {
									
									holder.footerContainer.setVisibility(View.GONE);
									
									holder.layoutContainer.setVisibility(View.VISIBLE);
									
									holder.ratingBar.setVisibility(View.GONE);
									
									holder.ratingContainer.setVisibility(View.GONE);
									
									holder.detailContainer.setVisibility(View.GONE);
									
									holder.extraContainer.setVisibility(View.GONE);
									
									// Worked example: totalSize 100 MB and patchSize 30 MB give
									// saved 70 MB and savedRate 70; with 15 MB downloaded
									// currentRate is 15, so the bar shows 85 with secondary
									// progress 70.
									long saved = errorItem.packageMode.totalSize - errorItem.packageMode.patchSize;
									
									int savedRate = (int) ((saved * 1.0f / errorItem.packageMode.totalSize) * 100);
									
									int currentRate = (int) ((errorItem.packageMode.downloadedSize * 1.0f / errorItem.packageMode.totalSize) * 100);
									
									// Primary progress adds the downloaded share to the saved
									// share, so the bar starts at savedRate and reaches 100 once
									// downloadedSize equals patchSize.
									holder.installProgress.setProgress(currentRate + savedRate);
									
									holder.installProgress.setSecondaryProgress(savedRate);
									
									holder.descriptionView.setText(fragment.getString(R.string.label_saved) + FormatUtils.formatFileSize(saved));
									
									holder.sourceView.setText("/" + FormatUtils.formatFileSize(errorItem.packageMode.patchSize));
									
									holder.tipView.setText(FormatUtils.formatFileSize(errorItem.packageMode.downloadedSize));
									
									holder.countView.setText(R.string.label_waiting);
									
									holder.arrowIcon.setImageResource(R.drawable.icon_waiting_list);
									
								} else {
									
									// Without diffUpdate the row uses the status 0 layout with the
									// waiting label and icon.
									holder.footerContainer.setVisibility(View.GONE);
									
									holder.layoutContainer.setVisibility(View.GONE);
									
									holder.ratingBar.setVisibility(View.VISIBLE);
									
									holder.ratingContainer.setVisibility(View.VISIBLE);
									
									holder.detailContainer.setVisibility(View.VISIBLE);
									
									holder.extraContainer.setVisibility(View.GONE);
									
									holder.countView.setText(R.string.label_waiting);
									
									holder.arrowIcon.setImageResource(R.drawable.icon_waiting_list);
								}
								
								break;
							}
							
							case 8:
							{
								Log.i("whb", "is diff update:" + errorItem.packageMode.diffUpdate);
								
								// Status 8 draws the same two layouts as status 4, with the pause
								// label and icon.
								if (errorItem.packageMode.diffUpdate) {
									
									holder.footerContainer.setVisibility(View.GONE);
									
									holder.layoutContainer.setVisibility(View.VISIBLE);
									
									holder.ratingBar.setVisibility(View.GONE);
									
									holder.ratingContainer.setVisibility(View.GONE);
									
									holder.detailContainer.setVisibility(View.GONE);
									
									holder.extraContainer.setVisibility(View.GONE);
									
									long saved = errorItem.packageMode.totalSize - errorItem.packageMode.patchSize;
									
									int savedRate = (int) ((saved * 1.0f / errorItem.packageMode.totalSize) * 100);
									
									int currentRate = (int) ((errorItem.packageMode.downloadedSize * 1.0f / errorItem.packageMode.totalSize) * 100);
									
									holder.installProgress.setProgress(currentRate + savedRate);
									
									holder.installProgress.setSecondaryProgress(savedRate);
									
									holder.descriptionView.setText(fragment.getString(R.string.label_saved) + FormatUtils.formatFileSize(saved));
									
									holder.sourceView.setText("/" + FormatUtils.formatFileSize(errorItem.packageMode.patchSize));
									
									holder.tipView.setText(FormatUtils.formatFileSize(errorItem.packageMode.downloadedSize));
									
									holder.countView.setText(R.string.label_pause);
									
									holder.arrowIcon.setImageResource(R.drawable.icon_pause_list);
									
								} else {
									
									// Without diffUpdate the row uses the rating layout and shows
									// a download percentage instead of byte counts.
									holder.footerContainer.setVisibility(View.GONE);
									
									holder.layoutContainer.setVisibility(View.GONE);
									
									holder.ratingBar.setVisibility(View.VISIBLE);
									
									holder.ratingContainer.setVisibility(View.VISIBLE);
									
									holder.detailContainer.setVisibility(View.VISIBLE);
									
									holder.extraContainer.setVisibility(View.GONE);
									
									try {
										
										// The percentage is taken against the item's size string,
										// e.g. 25,000,000 bytes of "100000000" shows 25%; a
										// non-numeric size throws, and the empty catch leaves the
										// label unchanged.
										holder.countView.setText((int) ((errorItem.packageMode.downloadedSize * 1.0f / Long.valueOf(errorItem.getSize()).longValue()) * 100) + "%");
									
									} catch (Exception e) {
										
									}
									
									holder.arrowIcon.setImageResource(R.drawable.icon_pause_list);
								}
								
								break;
							}
							
							case 16:
							{
								// Status 16 mirrors status 8 with the continue label and resume
								// icon; its saved-size text has no label_saved prefix.
								if (errorItem.packageMode.diffUpdate) {
									
									holder.footerContainer.setVisibility(View.GONE);
									
									holder.layoutContainer.setVisibility(View.VISIBLE);
									
									holder.ratingBar.setVisibility(View.GONE);
									
									holder.ratingContainer.setVisibility(View.GONE);
									
									holder.detailContainer.setVisibility(View.GONE);
									
									holder.extraContainer.setVisibility(View.GONE);
									
									long saved = errorItem.packageMode.totalSize - errorItem.packageMode.patchSize;
									
									int savedRate = (int) ((saved * 1.0f / errorItem.packageMode.totalSize) * 100);
									
									int currentRate = (int) ((errorItem.packageMode.downloadedSize * 1.0f / errorItem.packageMode.totalSize) * 100);
									
									holder.installProgress.setProgress(currentRate + savedRate);
									
									holder.installProgress.setSecondaryProgress(savedRate);
									
									holder.descriptionView.setText(FormatUtils.formatFileSize(saved));
									
									holder.sourceView.setText("/" + FormatUtils.formatFileSize(errorItem.packageMode.patchSize));
									
									holder.tipView.setText(FormatUtils.formatFileSize(errorItem.packageMode.downloadedSize));
									
									holder.countView.setText(R.string.label_continue);
									
									holder.arrowIcon.setImageResource(R.drawable.icon_resume_list);
									
								} else {
									
									holder.footerContainer.setVisibility(View.GONE);
									
									holder.layoutContainer.setVisibility(View.GONE);
									
									holder.ratingBar.setVisibility(View.VISIBLE);
									
									holder.ratingContainer.setVisibility(View.VISIBLE);
									
									holder.detailContainer.setVisibility(View.VISIBLE);
									
									holder.extraContainer.setVisibility(View.GONE);
									
									try {
										
										holder.countView.setText((int) ((errorItem.packageMode.downloadedSize * 1.0f / Long.valueOf(errorItem.getSize()).longValue()) * 100) + "%");
									
									} catch (Exception e) {
										
									}
									
									holder.arrowIcon.setImageResource(R.drawable.icon_resume_list);
								}
								
								break;
							}							
		      
							// Both statuses show the install label and icon in the rating layout.
							case 64:
							case 524288:
							{
								holder.footerContainer.setVisibility(View.GONE);
								
								holder.layoutContainer.setVisibility(View.GONE);
								
								holder.ratingBar.setVisibility(View.VISIBLE);
								
								holder.ratingContainer.setVisibility(View.VISIBLE);
								
								holder.detailContainer.setVisibility(View.VISIBLE);
								
								holder.extraContainer.setVisibility(View.GONE);
								
								holder.countView.setText(R.string.label_install);
								
								holder.arrowIcon.setImageResource(R.drawable.icon_install_list);
								
								break;
							}
							
							case 1024:
							{
								holder.footerContainer.setVisibility(View.GONE);
								
								holder.layoutContainer.setVisibility(View.GONE);
								
								holder.ratingBar.setVisibility(View.VISIBLE);
								
								holder.ratingContainer.setVisibility(View.VISIBLE);
								
								holder.detailContainer.setVisibility(View.VISIBLE);
								
								holder.extraContainer.setVisibility(View.GONE);
								
								holder.countView.setText(R.string.label_installing);
								
								// The cast below assumes the installing drawable is an
								// AnimationDrawable; starting it animates the icon.
								holder.arrowIcon.setImageResource(R.drawable.installing);
								
								((AnimationDrawable) holder.arrowIcon.getDrawable()).start();
								
								break;
							}
							
							// Status 4096 shows the start label and icon.
							case 4096:
							{
								holder.footerContainer.setVisibility(View.GONE);
								
								holder.layoutContainer.setVisibility(View.GONE);
								
								holder.ratingBar.setVisibility(View.VISIBLE);
								
								holder.ratingContainer.setVisibility(View.VISIBLE);
								
								holder.detailContainer.setVisibility(View.VISIBLE);
								
								holder.extraContainer.setVisibility(View.GONE);
								
								holder.countView.setText(R.string.label_start);
								
								holder.arrowIcon.setImageResource(R.drawable.icon_start_list);
								
								break;
							}
							
							// Status 8192 swaps in the extra container and hides tag, rank and
							// price, so only the full size and the two version names show.
							case 8192:
							{
								holder.footerContainer.setVisibility(View.GONE);
								
								holder.layoutContainer.setVisibility(View.GONE);
								
								holder.ratingBar.setVisibility(View.GONE);
								
								holder.ratingContainer.setVisibility(View.GONE);
								
								holder.detailContainer.setVisibility(View.GONE);
								
								holder.extraContainer.setVisibility(View.VISIBLE);
								
								holder.tagIcon.setVisibility(View.INVISIBLE);
								
								holder.rankView.setVisibility(View.INVISIBLE);
								
								holder.priceView.setVisibility(View.INVISIBLE);
								
								holder.arrowIcon.setImageResource(R.drawable.icon_update_list);
								
								holder.countView.setText(R.string.label_update);
								
								try {
									
									// The item's size string is parsed for display; a non-numeric
									// value is swallowed and the time view keeps its previous
									// text.
									holder.timeView.setText(FormatUtils.formatFileSize(Long.parseLong(errorItem.getSize())));
								
								} catch (Exception e) {
									
								}
								
								// Equal version names get their codes appended so the two lines
								// still differ, e.g. 2.1(21) and 2.1(22); otherwise the names
								// appear alone.
								if (errorItem.packageMode.installedVersionName != null && errorItem.packageMode.installedVersionName.equals(errorItem.packageMode.newVersionName)) {
									
									holder.permissionView.setText(errorItem.packageMode.installedVersionName + "(" + errorItem.packageMode.installedVersionCode + ")");
									
									holder.noteView.setText(errorItem.packageMode.newVersionName + "(" +errorItem.packageMode.newVersionCode + ")");
									
								} else {
									
									holder.permissionView.setText(errorItem.packageMode.installedVersionName);
									
									holder.noteView.setText(errorItem.packageMode.newVersionName);
								}
								
								break;
							}
							
							// Status 16384 is the update layout with tag, rank and price shown,
							// the price view carrying the patch size and the time view the total
							// size.
							case 16384:
							{
								holder.footerContainer.setVisibility(View.GONE);
								
								holder.layoutContainer.setVisibility(View.GONE);
								
								holder.ratingBar.setVisibility(View.GONE);
								
								holder.ratingContainer.setVisibility(View.GONE);
								
								holder.detailContainer.setVisibility(View.GONE);
								
								holder.extraContainer.setVisibility(View.VISIBLE);
								
								holder.tagIcon.setVisibility(View.VISIBLE);
								
								holder.rankView.setVisibility(View.VISIBLE);
								
								holder.priceView.setVisibility(View.VISIBLE);
								
								holder.priceView.setText(FormatUtils.formatFileSize(errorItem.packageMode.patchSize));
								
								holder.arrowIcon.setImageResource(R.drawable.icon_update_list);
								
								holder.countView.setText(R.string.label_update);
								
								holder.timeView.setText(FormatUtils.formatFileSize(errorItem.packageMode.totalSize));
								
								if (errorItem.packageMode.installedVersionName != null && errorItem.packageMode.installedVersionName.equals(errorItem.packageMode.newVersionName)) {
									
									holder.permissionView.setText(errorItem.packageMode.installedVersionName + "(" + errorItem.packageMode.installedVersionCode + ")");
									
									holder.noteView.setText(errorItem.packageMode.newVersionName + "(" +errorItem.packageMode.newVersionCode + ")");
									
								} else {
									
									holder.permissionView.setText(errorItem.packageMode.installedVersionName);
									
									holder.noteView.setText(errorItem.packageMode.newVersionName);
								}
									
								break;
							}
							
							// Both statuses show the diff-update checking label and icon.
							case 128:
							case 262144:
							{
								holder.footerContainer.setVisibility(View.GONE);
								
								holder.layoutContainer.setVisibility(View.GONE);
								
								holder.ratingBar.setVisibility(View.VISIBLE);
								
								holder.ratingContainer.setVisibility(View.VISIBLE);
								
								holder.detailContainer.setVisibility(View.VISIBLE);
								
								holder.extraContainer.setVisibility(View.GONE);
								
								holder.countView.setText(R.string.label_checking_diff_update);
								
								holder.arrowIcon.setImageResource(R.drawable.icon_checking_list);
								
								break;
							}
							
							case 256:
							{
								// After two failures the download is restarted instead of showing
								// retry. This happens only with a network and mounted external
								// storage; otherwise a toast names what is missing and the row is
								// not redrawn.
								// A failed restart comes back with its error code in arg1 and shows retry instead.
								if (errorItem.packageMode.failCount >= 2 && msg.arg1 == 0) {
									
									if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
										
										if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

											// The restart proceeds on Wi-Fi, or on any network
											// when the Wi-Fi-only setting is off; its result comes
											// back through DownloadResultListener2.
											if (NetworkUtils.isWifiConnected(fragment.getActivity()) || !AppSettings.getInstance().isWifiOnlyDownload()) {
											
												DownloadManager.restartDownload(errorItem.packageMode.downloadId, new DownloadResultListener2(this, errorItem));
											
											} else {
												
												// Otherwise the item is kept in the static
												// pendingItems map under its package name, and
												// dialog 1000 is shown for that package instead of
												// restarting.
												GameNewFragement.pendingItems.put(errorItem.getPackageName(), errorItem);
												
												DialogHelper.showDialog(fragment.getActivity(), 1000, "", errorItem.getPackageName(), "");
											}
											
										} else {
											
											ToastUtils.showToast(fragment.getActivity(), fragment.getString(R.string.tip_check_sdcard));
										}
										
									} else {
										
										ToastUtils.showToast(fragment.getActivity(), fragment.getString(R.string.network_error_hint));
									}
									
								} else {
									
									// Below two failures, or when a restart reported an error, the
									// row shows the progress layout with the retry label and icon.
									holder.footerContainer.setVisibility(View.GONE);
									
									holder.layoutContainer.setVisibility(View.VISIBLE);
									
									holder.ratingBar.setVisibility(View.GONE);
									
									holder.ratingContainer.setVisibility(View.GONE);
									
									holder.detailContainer.setVisibility(View.GONE);
									
									holder.extraContainer.setVisibility(View.GONE);
									
									holder.countView.setText(R.string.label_retry);
									
									holder.arrowIcon.setImageResource(R.drawable.icon_retry_list);
								}
									
								break;
							}
							
							// Status 32 also offers retry, but in the rating layout rather than
							// the progress layout.
							case 32:
							{
								holder.footerContainer.setVisibility(View.GONE);
								
								holder.layoutContainer.setVisibility(View.GONE);
								
								holder.ratingBar.setVisibility(View.VISIBLE);
								
								holder.ratingContainer.setVisibility(View.VISIBLE);
								
								holder.detailContainer.setVisibility(View.VISIBLE);
								
								holder.extraContainer.setVisibility(View.GONE);
								
								holder.countView.setText(R.string.label_retry);
								
								holder.arrowIcon.setImageResource(R.drawable.icon_retry_list);
								
								break;
							}
							
							// Status 512 shows the same install label and icon as 64.
							case 512:
							{
								holder.footerContainer.setVisibility(View.GONE);
								
								holder.layoutContainer.setVisibility(View.GONE);
								
								holder.ratingBar.setVisibility(View.VISIBLE);
								
								holder.ratingContainer.setVisibility(View.VISIBLE);
								
								holder.detailContainer.setVisibility(View.VISIBLE);
								
								holder.extraContainer.setVisibility(View.GONE);
								
								holder.countView.setText(R.string.label_install);
								
								holder.arrowIcon.setImageResource(R.drawable.icon_install_list);
								
								break;
							}
						}
					
					} else {
						
						// An item without packageMode gets a toast naming the game and keeps only
						// the refreshed title, rating and size.
						ToastUtils.showToast(fragment.getActivity(), errorItem.getGameName() + " no status");				
					}
				}
				
				break;
			
			// 1000 redraws every row from the adapter's data rather than a single row.
			case 1000:
				
				fragment.adapter.notifyDataSetChanged();
			
				// lastPosition is reset to 0 after each full refresh, as GameListUiTask also does.
				fragment.adapter.lastPosition = 0;
				
				break;
		}
		
		// Reached after both handled cases and for any other what value.
		super.handleMessage(msg);
	}
}
