/*
 * Handles the more-games activity's list messages: code 1000 refreshes the adapter and resets its
 * state to 0, 1001 attaches a new MoreGamesAdapter built over the activity's gameList, and 1002
 * redraws one game's row. For 1002 the GameItem comes in message.obj, and its packageMode.status
 * picks which row layouts are visible and which label and icon the action button shows. The
 * download listeners in this package send 1002 on failure with the error code in arg1. The
 * activity's gameList, gameListView, gameAdapter and pendingInstalls are shared with the loading
 * runnables and listeners.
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

class DownloadStatusHandler3 extends Handler
{
	/**
	 * Activity whose list, adapter and pending-install state this handler reads and writes.
	 */
	final MoreClassGameActivity activity;

	DownloadStatusHandler3(MoreClassGameActivity moreclassgameactivity) {
		super();
		activity = moreclassgameactivity;
	}

	/**
	 * Every message reaches super.handleMessage at the end except a 1002 with a null obj, which
	 * returns early; unknown codes do nothing but call super.
	 */
	public void handleMessage(Message message) {
		GameItem gameitem;
		int i;
		int j;
		int k;
		MoreGameViewHolder moregameviewholder;
		// Empty text reused as both the title and the message arguments of the wifi-only dialog in
		// the status 256 branch.
		String s = "";

		if (message.what == 1000) {
			activity.gameAdapter.notifyDataSetChanged();
			MoreGamesAdapter moregamesadapter = activity.gameAdapter;
			// State goes back to 0 after the refresh, the same step UpdateListRunnable takes after
			// appending a page.
			moregamesadapter.state = 0;
		} else if (message.what == 1001) {
			// The new adapter reads the activity's current gameList, and setAdapter makes the list
			// view rebuild its rows from it.
			activity.gameAdapter = new MoreGamesAdapter(activity, activity, activity.gameList);
			activity.gameListView.setAdapter(activity.gameAdapter);
		} else if (message.what == 1002) {

			// Without an item there is no row to find, so the message is dropped before
			// super.handleMessage runs.
			if (message.obj == null) {
				return;
			}

			gameitem = (GameItem) message.obj;
			moregameviewholder = null;
			// indexOf matches by equals; an item no longer in gameList gives -1, which never
			// passes the visible-range test below.
			i = activity.gameList.indexOf(gameitem);
			j = activity.gameListView.getFirstVisiblePosition();
			k = activity.gameListView.getLastVisiblePosition();

			// Only on-screen rows have child views, and getChildAt counts from the first visible
			// row: with first visible 5 and item index 7 the child is at 2. Off-screen items are
			// not touched here.
			if (i >= j && i <= k) {
				View view = activity.gameListView.getChildAt(i - j);
				// The holder is whatever the row view carries as its tag; a null tag leaves the
				// holder null and skips the redraw.
				moregameviewholder = (MoreGameViewHolder) view.getTag();
			}

			if (moregameviewholder != null) {
				moregameviewholder.name.setText(gameitem.getGameName());
				// The cast truncates the rating, so 3.9 shows as 3 on the progress bar.
				moregameviewholder.rating.setProgress((int) gameitem.getRating());
				moregameviewholder.size.setText(FormatUtils
						.formatFileSizeString(gameitem.getSize()));
				// Download-count text is the formatted count followed directly by the label
				// string, with no separator added here.
				StringBuilder stringbuilder = new StringBuilder(
						String.valueOf(FormatUtils.formatPlusNumber(gameitem
								.getDownloadCount())));
				String s1 = activity.getResources().getString(
						R.string.label_download_times_more_rd_games);
				String s2 = stringbuilder.append(s1).toString();
				moregameviewholder.downloadTimes.setText(s2);

				// Items without a packageMode get a toast instead of a row update.
				if (gameitem.packageMode != null) {
					// 多次失败后改用完整下载
					if(gameitem.packageMode.failCount >= 2){
						// Cleared before the switch, so every branch below that tests diffUpdate
						// already takes the full-download layout, and the item keeps the flag
						// false for later messages.
						gameitem.packageMode.diffUpdate = false;
					}
					// Most cases set all six layout visibilities themselves, because the same
					// holder may still show the layouts of the status it drew last.
					switch (gameitem.packageMode.status) {
					// Status 0 shows the plain info row with rating and the download button.
					case 0:
						moregameviewholder.downloadStatusLayout.setVisibility(View.GONE);
						moregameviewholder.diffStatusLayout.setVisibility(View.GONE);
						moregameviewholder.rating.setVisibility(View.VISIBLE);
						moregameviewholder.ratingLayout.setVisibility(View.VISIBLE);
						moregameviewholder.infoLayout.setVisibility(View.VISIBLE);
						moregameviewholder.updateDiffLayout.setVisibility(View.GONE);
						moregameviewholder.downloadButtonIcon.setImageResource(R.drawable.icon_download_list);
						moregameviewholder.statusText.setText(R.string.label_download);
						break;

					// Status 4 shows the waiting label; a full download keeps the info row, while
					// a diff update swaps in diffStatusLayout with a two-part progress bar.
					case 4: {
						if (!gameitem.packageMode.diffUpdate) {
							moregameviewholder.downloadStatusLayout.setVisibility(View.GONE);
							moregameviewholder.diffStatusLayout.setVisibility(View.GONE);
							moregameviewholder.rating.setVisibility(View.VISIBLE);
							moregameviewholder.ratingLayout.setVisibility(View.VISIBLE);
							moregameviewholder.infoLayout.setVisibility(View.VISIBLE);
							moregameviewholder.updateDiffLayout.setVisibility(View.GONE);
							moregameviewholder.statusText.setText(R.string.label_waiting);
							moregameviewholder.downloadButtonIcon.setImageResource(R.drawable.icon_waiting_list);
							break;
						}
						moregameviewholder.downloadStatusLayout.setVisibility(View.GONE);
						moregameviewholder.diffStatusLayout.setVisibility(View.VISIBLE);
						moregameviewholder.rating.setVisibility(View.GONE);
						moregameviewholder.ratingLayout.setVisibility(View.GONE);
						moregameviewholder.infoLayout.setVisibility(View.GONE);
						moregameviewholder.updateDiffLayout.setVisibility(View.GONE);

						// 提示信息
						long l = gameitem.packageMode.totalSize
								- gameitem.packageMode.patchSize;
						// The saved share is secondary progress: with totalSize 100 and
						// patchSize 40, l is 60 and l1 is 60. Adding downloadedSize 30 gives a
						// primary progress of 90.
						int l1 = (int) ((1.0F * (float) l / (float) gameitem.packageMode.totalSize) * 100F);
						int i2 = l1
								+ (int) ((1.0F
										* (float) gameitem.packageMode.downloadedSize / (float) gameitem.packageMode.totalSize) * 100F);
						// Capped at 99 so the bar never looks complete in this state: saved 60
						// plus downloaded 40 would give 100 and shows 99. Float division means a
						// totalSize of 0 does not throw, and NaN from 0/0 casts to 0.
						if (i2 >= 100) {
							i2 = 99;
						}
						// Primary progress includes the saved share, so the visible bar starts at
						// the secondary mark and grows from there.
						moregameviewholder.diffProgress.setProgress(i2);
						moregameviewholder.diffProgress.setSecondaryProgress(l1);
						StringBuilder stringbuilder5 = new StringBuilder(
								String.valueOf(activity
										.getString(R.string.label_saved)));
						// savedSize reads label_saved followed by the bytes not downloaded,
						// totalSize minus patchSize.
						String s3 = FormatUtils.formatFileSize(l);
						String s11 = stringbuilder5.append(s3).toString();
						moregameviewholder.savedSize.setText(s11);
						// diffCurrentSize and diffTotalSize together read as downloaded over patch
						// size, the slash coming from this text.
						moregameviewholder.diffTotalSize.setText((new StringBuilder(
								"/")).append(
								FormatUtils
										.formatFileSize(gameitem.packageMode.patchSize))
								.toString());
						moregameviewholder.diffCurrentSize
								.setText(FormatUtils
										.formatFileSize(gameitem.packageMode.downloadedSize));
						// 状态信息
						moregameviewholder.statusText.setText(R.string.label_waiting);
						moregameviewholder.downloadButtonIcon.setImageResource(R.drawable.icon_waiting_list);
						break;
					}

					case 8: {
						Log.i("MoreClassGame", "is diff update:"+gameitem.packageMode.diffUpdate);
						// Status 8 shows the pause icon; for a full download the status text
						// becomes the percentage done instead of a label.
						if (!gameitem.packageMode.diffUpdate) {
							moregameviewholder.downloadStatusLayout.setVisibility(View.GONE);
							moregameviewholder.diffStatusLayout.setVisibility(View.GONE);
							moregameviewholder.rating.setVisibility(View.VISIBLE);
							moregameviewholder.ratingLayout.setVisibility(View.VISIBLE);
							moregameviewholder.infoLayout.setVisibility(View.VISIBLE);
							moregameviewholder.updateDiffLayout.setVisibility(View.GONE);

							// 提示信息
							try {
								// Measured against gameitem.getSize(), not packageMode.totalSize:
								// 25 of 200 gives 12.5, cast to 12, shown as 12%. Any exception
								// while converting leaves statusText with its previous text.
								int k1 = (int) ((1.0F
										* (float) gameitem.packageMode.downloadedSize / Long
											.valueOf(gameitem.getSize()).longValue()) * 100F);
								StringBuilder stringbuilder4 = new StringBuilder(
										String.valueOf(k1));
								String s10 = "%";
								String s9 = stringbuilder4.append(s10)
										.toString();
								moregameviewholder.statusText.setText(s9);
							} catch (Exception exception) {
							}

							moregameviewholder.downloadButtonIcon.setImageResource(R.drawable.icon_pause_list);
							break;
						}

						// The diff branch of status 8 uses the same progress layout as status 4
						// but with label_pause.
						moregameviewholder.downloadStatusLayout.setVisibility(View.GONE);
						moregameviewholder.diffStatusLayout.setVisibility(View.VISIBLE);
						moregameviewholder.rating.setVisibility(View.GONE);
						moregameviewholder.ratingLayout.setVisibility(View.GONE);
						moregameviewholder.infoLayout.setVisibility(View.GONE);
						moregameviewholder.updateDiffLayout.setVisibility(View.GONE);

						// 提示信息
						long l2 = gameitem.packageMode.totalSize - gameitem.packageMode.patchSize;
						// Same saved-share arithmetic and cap as status 4: totalSize 200,
						// patchSize 50 and 100 downloaded give i4 75 and j4 75 plus 50, capped to
						// 99.
						int i4 = (int) ((1.0F * (float) l2 / (float) gameitem.packageMode.totalSize) * 100F);
						int j4 = i4 + (int) ((1.0F * (float) gameitem.packageMode.downloadedSize / (float) gameitem.packageMode.totalSize) * 100F);
						if (j4 >= 100) {
							j4 = 99;
						}
						moregameviewholder.diffProgress.setProgress(j4);
						moregameviewholder.diffProgress.setSecondaryProgress(i4);
						StringBuilder stringbuilder7 = new StringBuilder(String.valueOf(activity.getString(R.string.label_saved)));
						String s20 = FormatUtils.formatFileSize(l2);
						String s21 = stringbuilder7.append(s20).toString();
						moregameviewholder.savedSize.setText(s21);
						moregameviewholder.diffTotalSize.setText((new StringBuilder("/")).append(FormatUtils.formatFileSize(gameitem.packageMode.patchSize)).toString());
						moregameviewholder.diffCurrentSize.setText(FormatUtils.formatFileSize(gameitem.packageMode.downloadedSize));
						// 状态信息
						moregameviewholder.statusText.setText(R.string.label_pause);
						moregameviewholder.downloadButtonIcon.setImageResource(R.drawable.icon_pause_list);
						break;
					}

					case 16: {
						// Status 16 is the resumable state: icon_resume_list, with a percentage
						// for a full download and label_continue for a diff update.
						if (!gameitem.packageMode.diffUpdate) {
							moregameviewholder.downloadStatusLayout.setVisibility(View.GONE);
							moregameviewholder.diffStatusLayout.setVisibility(View.GONE);
							moregameviewholder.rating.setVisibility(View.VISIBLE);
							moregameviewholder.ratingLayout.setVisibility(View.VISIBLE);
							moregameviewholder.infoLayout.setVisibility(View.VISIBLE);
							moregameviewholder.updateDiffLayout.setVisibility(View.GONE);
							try {
								// Same percentage as status 8, and any conversion failure again
								// leaves the old text.
								int l3 = (int)((1.0F * (float)gameitem.packageMode.downloadedSize / Long.valueOf(gameitem.getSize()).longValue()) * 100F);
								StringBuilder stringbuilder10 = new StringBuilder(String.valueOf(l3));
								String s32 = "%";
								String s31 = stringbuilder10.append(s32).toString();
								moregameviewholder.statusText.setText(s31);
							} catch (Exception exception) {
							}
							moregameviewholder.downloadButtonIcon.setImageResource(R.drawable.icon_resume_list);
							break;
						}

						moregameviewholder.downloadStatusLayout.setVisibility(View.GONE);
						moregameviewholder.diffStatusLayout.setVisibility(View.VISIBLE);
						moregameviewholder.rating.setVisibility(View.GONE);
						moregameviewholder.ratingLayout.setVisibility(View.GONE);
						moregameviewholder.infoLayout.setVisibility(View.GONE);
						moregameviewholder.updateDiffLayout.setVisibility(View.GONE);

						// 提示信息
						long l4 = gameitem.packageMode.totalSize - gameitem.packageMode.patchSize;
						int i6 = (int) ((1.0F * (float) l4 / (float) gameitem.packageMode.totalSize) * 100F);
						// 1.0F times the long already promotes downloadedSize to float, so this
						// gives the same result as the explicitly cast versions in statuses 4 and
						// 8.
						int j6 = i6 + (int) ((1.0F * gameitem.packageMode.downloadedSize / (float) gameitem.packageMode.totalSize) * 100F);
						if (j6 >= 100) {
							j6 = 99;
						}
						moregameviewholder.diffProgress.setProgress(j6);
						moregameviewholder.diffProgress.setSecondaryProgress(i6);
						StringBuilder stringbuilder13 = new StringBuilder(String.valueOf(activity.getString(R.string.label_saved)));
						String s43 = FormatUtils.formatFileSize(l4);
						String s44 = stringbuilder13.append(s43).toString();
						moregameviewholder.savedSize.setText(s44);
						moregameviewholder.diffTotalSize.setText((new StringBuilder("/")).append(FormatUtils.formatFileSize(gameitem.packageMode.patchSize)).toString());
						moregameviewholder.diffCurrentSize.setText(FormatUtils.formatFileSize(gameitem.packageMode.downloadedSize));
						// 状态信息
						moregameviewholder.statusText.setText(R.string.label_continue);
						moregameviewholder.downloadButtonIcon.setImageResource(R.drawable.icon_resume_list);
						break;
					}

					// Status 32 shows retry on the plain info row; unlike 256 it never starts a
					// restart.
					case 32:
						moregameviewholder.downloadStatusLayout.setVisibility(View.GONE);
						moregameviewholder.diffStatusLayout.setVisibility(View.GONE);
						moregameviewholder.rating.setVisibility(View.VISIBLE);
						moregameviewholder.ratingLayout.setVisibility(View.VISIBLE);
						moregameviewholder.infoLayout.setVisibility(View.VISIBLE);
						moregameviewholder.updateDiffLayout.setVisibility(View.GONE);
						moregameviewholder.statusText.setText(R.string.label_retry);
						moregameviewholder.downloadButtonIcon.setImageResource(R.drawable.icon_retry_list);
						break;

					// Statuses 64 and 524288 share the install label and icon.
					case 64:
					case 524288:
						moregameviewholder.downloadStatusLayout.setVisibility(View.GONE);
						moregameviewholder.diffStatusLayout.setVisibility(View.GONE);
						moregameviewholder.rating.setVisibility(View.VISIBLE);
						moregameviewholder.ratingLayout.setVisibility(View.VISIBLE);
						moregameviewholder.infoLayout.setVisibility(View.VISIBLE);
						moregameviewholder.updateDiffLayout.setVisibility(View.GONE);
						moregameviewholder.statusText.setText(R.string.label_install);
						moregameviewholder.downloadButtonIcon.setImageResource(R.drawable.icon_install_list);
						break;

					// Statuses 128 and 262144 share the checking-diff-update label and icon.
					case 128:
					case 262144:
						moregameviewholder.downloadStatusLayout.setVisibility(View.GONE);
						moregameviewholder.diffStatusLayout.setVisibility(View.GONE);
						moregameviewholder.rating.setVisibility(View.VISIBLE);
						moregameviewholder.ratingLayout.setVisibility(View.VISIBLE);
						moregameviewholder.infoLayout.setVisibility(View.VISIBLE);
						moregameviewholder.updateDiffLayout.setVisibility(View.GONE);
						moregameviewholder.statusText.setText(R.string.label_checking_diff_update);
						moregameviewholder.downloadButtonIcon.setImageResource(R.drawable.icon_checking_list);
						break;

					case 256:
						// A failed restart comes back with its error code in arg1 and shows retry instead.
						if (gameitem.packageMode.failCount >= 2 && message.arg1 == 0) {
							// Checks run in order: network, then mounted external storage, then
							// the wifi-only setting; a failed network or storage check shows a
							// toast and starts nothing.
							if (NetworkUtils.isNetworkAvailable(activity)) {
								String s22 = Environment.getExternalStorageState();
								if (!"mounted".equals(s22)) {
									ToastUtils.showToast(activity, activity.getString(R.string.tip_check_sdcard));
									break;
								}

								// On a non-wifi connection with wifi-only download set, the item
								// is parked in pendingInstalls under getDownloadUrl() and dialog
								// 0x3e8 is shown with that URL; the restart call uses
								// packageMode.downloadUrl instead.
								if (!NetworkUtils.isWifiConnected(activity) && AppSettings.getInstance().isWifiOnlyDownload()) {
									activity.pendingInstalls.put(gameitem.getDownloadUrl(), gameitem);
									DialogHelper.showDialog(activity, 0x3e8, s, gameitem.getDownloadUrl(), s);
								}else{
									// RestartDownloadListener4 reports a failed restart for this
									// item through the activity's handler as another 1002.
									DownloadManager.restartDownload(
											gameitem.packageMode.downloadUrl,
											new RestartDownloadListener4(this,
													gameitem));
								}
							} else {
								ToastUtils.showToast(activity, activity.getString(R.string.network_error_hint));
							}
							break;
						}

						// Fewer than two failures shows diffStatusLayout with retry; its progress
						// and size texts keep whatever an earlier status left there.
						moregameviewholder.downloadStatusLayout.setVisibility(View.GONE);
						moregameviewholder.diffStatusLayout.setVisibility(View.VISIBLE);
						moregameviewholder.rating.setVisibility(View.GONE);
						moregameviewholder.ratingLayout.setVisibility(View.GONE);
						moregameviewholder.infoLayout.setVisibility(View.GONE);
						moregameviewholder.updateDiffLayout.setVisibility(View.GONE);
						moregameviewholder.statusText.setText(R.string.label_retry);
						moregameviewholder.downloadButtonIcon.setImageResource(R.drawable.icon_retry_list);
						break;

					// Status 512 draws the same install row as status 64.
					case 512:
						moregameviewholder.downloadStatusLayout.setVisibility(View.GONE);
						moregameviewholder.diffStatusLayout.setVisibility(View.GONE);
						moregameviewholder.rating.setVisibility(View.VISIBLE);
						moregameviewholder.ratingLayout.setVisibility(View.VISIBLE);
						moregameviewholder.infoLayout.setVisibility(View.VISIBLE);
						moregameviewholder.updateDiffLayout.setVisibility(View.GONE);
						moregameviewholder.statusText.setText(R.string.label_install);
						moregameviewholder.downloadButtonIcon.setImageResource(R.drawable.icon_install_list);
						break;

					// 安装中，显示安装动画
					case 1024:
						moregameviewholder.downloadStatusLayout.setVisibility(View.GONE);
						moregameviewholder.diffStatusLayout.setVisibility(View.GONE);
						moregameviewholder.rating.setVisibility(View.VISIBLE);
						moregameviewholder.ratingLayout.setVisibility(View.VISIBLE);
						moregameviewholder.infoLayout.setVisibility(View.VISIBLE);
						moregameviewholder.updateDiffLayout.setVisibility(View.GONE);
						moregameviewholder.statusText.setText(R.string.label_installing);
						// The drawable set here must be an AnimationDrawable, or the cast on the
						// next line throws ClassCastException.
						moregameviewholder.downloadButtonIcon.setImageResource(R.drawable.installing);
						((AnimationDrawable) moregameviewholder.downloadButtonIcon.getDrawable()).start();
						break;

					// Status 4096 shows the start label and icon on the info row.
					case 4096:
						moregameviewholder.downloadStatusLayout.setVisibility(View.GONE);
						moregameviewholder.diffStatusLayout.setVisibility(View.GONE);
						moregameviewholder.rating.setVisibility(View.VISIBLE);
						moregameviewholder.ratingLayout.setVisibility(View.VISIBLE);
						moregameviewholder.infoLayout.setVisibility(View.VISIBLE);
						moregameviewholder.updateDiffLayout.setVisibility(View.GONE);
						moregameviewholder.statusText.setText(R.string.label_start);
						moregameviewholder.downloadButtonIcon.setImageResource(R.drawable.icon_start_list);
						break;

					// Status 8192 shows the update row without patch details: the line, patch
					// label and patch size go INVISIBLE and keep their space, and oldSize shows
					// the item's full size.
					case 8192:
						moregameviewholder.downloadStatusLayout.setVisibility(View.GONE);
						moregameviewholder.diffStatusLayout.setVisibility(View.GONE);
						moregameviewholder.rating.setVisibility(View.GONE);
						moregameviewholder.ratingLayout.setVisibility(View.GONE);
						moregameviewholder.infoLayout.setVisibility(View.GONE);
						moregameviewholder.updateDiffLayout.setVisibility(View.VISIBLE);
						moregameviewholder.updateDiffLine.setVisibility(View.INVISIBLE);
						moregameviewholder.patchSizeLabel.setVisibility(View.INVISIBLE);
						moregameviewholder.patchSize.setVisibility(View.INVISIBLE);
						moregameviewholder.downloadButtonIcon.setImageResource(R.drawable.icon_update_list);
						moregameviewholder.statusText.setText(R.string.label_update);
						moregameviewholder.oldSize.setText(FormatUtils
								.formatFileSizeString(gameitem.getSize()));
						// Version codes are appended only when the two names are equal, so two
						// builds named 1.2 show as 1.2(5) and 1.2(6); a null installed name takes
						// the plain branch.
						if ((gameitem.packageMode.installedVersionName == null)
								|| (!gameitem.packageMode.installedVersionName
										.equals(gameitem.packageMode.newVersionName))) {
							moregameviewholder.lowerVersionName
									.setText(gameitem.packageMode.installedVersionName);
							moregameviewholder.higherVersionName
									.setText(gameitem.packageMode.newVersionName);
						} else {
							moregameviewholder.lowerVersionName
									.setText((new StringBuilder(
											String.valueOf(gameitem.packageMode.installedVersionName)))
											.append("(")
											.append(gameitem.packageMode.installedVersionCode)
											.append(")").toString());
							moregameviewholder.higherVersionName
									.setText((new StringBuilder(
											String.valueOf(gameitem.packageMode.newVersionName)))
											.append("(")
											.append(gameitem.packageMode.newVersionCode)
											.append(")").toString());
						}
						break;

					// Status 16384 shows the update row with the arrow and price texts visible:
					// oldPriceText gets patchSize and extraText gets totalSize.
					case 16384:
						// The patch line, label and size become VISIBLE here, with patchSize
						// showing packageMode.patchSize and oldSize showing packageMode.totalSize
						// rather than the item's size.
						moregameviewholder.downloadStatusLayout.setVisibility(View.GONE);
						moregameviewholder.diffStatusLayout.setVisibility(View.GONE);
						moregameviewholder.rating.setVisibility(View.GONE);
						moregameviewholder.ratingLayout.setVisibility(View.GONE);
						moregameviewholder.infoLayout.setVisibility(View.GONE);
						moregameviewholder.updateDiffLayout.setVisibility(View.VISIBLE);
						moregameviewholder.updateDiffLine.setVisibility(View.VISIBLE);
						moregameviewholder.patchSizeLabel.setVisibility(View.VISIBLE);
						moregameviewholder.patchSize.setVisibility(View.VISIBLE);
						moregameviewholder.patchSize
								.setText(FormatUtils
										.formatFileSize(gameitem.packageMode.patchSize));
						moregameviewholder.downloadButtonIcon
								.setImageResource(R.drawable.icon_update_list);
						moregameviewholder.statusText
								.setText(R.string.label_update);
						moregameviewholder.oldSize
								.setText(FormatUtils
										.formatFileSize(gameitem.packageMode.totalSize));
						// Same version-name rule as status 8192.
						if ((gameitem.packageMode.installedVersionName == null)
								|| (!gameitem.packageMode.installedVersionName
										.equals(gameitem.packageMode.newVersionName))) {
							moregameviewholder.lowerVersionName
									.setText(gameitem.packageMode.installedVersionName);
							moregameviewholder.higherVersionName
									.setText(gameitem.packageMode.newVersionName);
						} else {
							moregameviewholder.lowerVersionName
									.setText((new StringBuilder(
											String.valueOf(gameitem.packageMode.installedVersionName)))
											.append("(")
											.append(gameitem.packageMode.installedVersionCode)
											.append(")").toString());
							moregameviewholder.higherVersionName
									.setText((new StringBuilder(
											String.valueOf(gameitem.packageMode.newVersionName)))
											.append("(")
											.append(gameitem.packageMode.newVersionCode)
											.append(")").toString());
						}
						break;

					// Unlisted statuses leave the row as it was.
					default:
						break;
					}
				} else {
					// Reached for a visible item whose packageMode is null, for example when
					// DownloadManager.getPackageModes had no entry for its GameInfo during
					// ProcessListRunnable.
					ToastUtils.showToast(activity, (new StringBuilder(String.valueOf(gameitem.getGameName()))).append(" no status").toString());
				}
			}
		}

		super.handleMessage(message);
	}
}
