/*
 * Redraws single rows of the owner's game list from handler messages. A message with what 1001
 * carries a GameItem. The handler finds that item's position in owner.items and, if the row is on
 * screen, rewrites its name, rating and size. It then uses packageMode.status to choose which
 * layouts show and which action label and icon appear, or, for status 256, it may start a restart
 * download. A message with what 1000 refreshes the whole adapter. RestartDownloadListener2 sends
 * 1001 messages back here when a restart it was given fails.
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
 * Built with the no-argument Handler constructor, so messages run on the looper of the thread that
 * constructed it, which must be the thread that owns the owner's views.
 */
class DownloadStatusHandler extends Handler {
	/**
	 * Source of the items, listView, adapter, uiHandler, activity and strings used below; the
	 * other list helpers read the same owner.
	 */
	final GameOrderHot owner;

	DownloadStatusHandler(GameOrderHot owner){
		this.owner=owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// The null check comes first, and its early return also skips the super call at the end.
		if (msg.what == 1001) {
			if (msg.obj == null) {
				return;
			}
			final GameItem item = (GameItem) msg.obj;
			// arg1 is 0 unless the sender set it, as RestartDownloadListener2 does with the
			// returned restart status.
			Log.i("DownloadStatus", "download error:" + msg.arg1 + ".....status:"
					+ (item.packageMode == null ? null : item.packageMode.status));
			// indexOf matches by GameItem.equals; a missing item gives -1, which is below any
			// visible position, so nothing is drawn.
			int index = owner.items.indexOf(item);

			int first = owner.listView.getFirstVisiblePosition();
			int last = owner.listView.getLastVisiblePosition();
			GameOrderViewHolder holder = null;
			// Child views exist only for visible rows and are numbered from the first visible one:
			// index 7 with first 5 reads child 2, whose tag must be a GameOrderViewHolder.
			if (index >= first && index <= last) {
				holder = (GameOrderViewHolder) owner.listView.getChildAt(
						index - first).getTag();
			}

			if (holder != null) {
				// These three fields are refreshed for every status, before the status is even
				// checked.
				holder.textName.setText(item.getGameName());
				holder.ratingBar.setProgress((int) item.getRating());
				holder.textVersion.setText(FormatUtils
						.formatFileSizeString(item.getSize()));
				// With no package mode there is no status to draw; this path calls super itself
				// and returns, so super is not called twice.
				if (item.packageMode == null) {
					ToastUtils.showToast(owner.getActivity(),
							item.getGameName() + " no status");
					super.handleMessage(msg);
					return;
				}
				// Clearing diffUpdate changes the item's PackageMode itself, so from the second
				// failure on, statuses 4, 16 and 8 draw their plain non-diff layouts on this and
				// every later message.
				if (item.packageMode.failCount >= 2) {
					item.packageMode.diffUpdate = false;
				}
				// Most cases set all six of layoutStatus, layoutTop, ratingBar, layoutRating,
				// layoutMiddle and layoutBottom, so nothing from an earlier draw of this row
				// survives; a status with no case leaves the row's previous layout and action
				// untouched.
				switch (item.packageMode.status) {
				// Status 0 shows the rating rows with the download action.
				case 0:
					holder.layoutStatus.setVisibility(View.GONE);
					holder.layoutTop.setVisibility(View.GONE);
					holder.ratingBar.setVisibility(View.VISIBLE);
					holder.layoutRating.setVisibility(View.VISIBLE);
					holder.layoutMiddle.setVisibility(View.VISIBLE);
					holder.layoutBottom.setVisibility(View.GONE);
					holder.imageAction
							.setImageResource(R.drawable.icon_download_list);
					holder.textAction.setText(R.string.label_download);
					break;
				// Status 4 shows the waiting action; with diffUpdate the top progress layout
				// replaces the rating rows.
				case 4:
					if (item.packageMode.diffUpdate) {
						holder.layoutStatus.setVisibility(View.GONE);
						holder.layoutTop.setVisibility(View.VISIBLE);
						holder.ratingBar.setVisibility(View.GONE);
						holder.layoutRating.setVisibility(View.GONE);
						holder.layoutMiddle.setVisibility(View.GONE);
						holder.layoutBottom.setVisibility(View.GONE);
						// Worked example: totalSize 1000 and patchSize 400 give downloaded
						// 600, so percent is 60. A downloadedSize of 200 then gives progress 20 +
						// 60 = 80.
						long downloaded = item.packageMode.totalSize
								- item.packageMode.patchSize;
						// Float math keeps the ratio from truncating to zero; with totalSize 0
						// nothing throws, and the int cast yields 0 for NaN or Integer.MAX_VALUE
						// for infinity.
						int percent = (int) (1.0f * downloaded
								/ item.packageMode.totalSize * 100);
						int progress = (int) (1.0f
								* item.packageMode.downloadedSize
								/ item.packageMode.totalSize * 100)
								+ percent;
						// The secondary bar marks the share the patch already covers, and the
						// primary bar adds the downloaded patch bytes on top of it.
						holder.progressSecondary.setProgress(progress);
						holder.progressSecondary.setSecondaryProgress(percent);
						// textSaved gets the bytes the patch saves, textSlash gets the patch size
						// after a slash, and textTotal gets the bytes downloaded so far.
						holder.textSaved.setText(owner
								.getString(R.string.label_saved)
								+ FormatUtils.formatFileSize(downloaded));
						holder.textSlash.setText("/"
								+ FormatUtils
										.formatFileSize(item.packageMode.patchSize));
						holder.textTotal
								.setText(FormatUtils
										.formatFileSize(item.packageMode.downloadedSize));
						holder.textAction.setText(R.string.label_waiting);
						holder.imageAction
								.setImageResource(R.drawable.icon_waiting_list);
					} else {
						// Without a diff update, waiting keeps the plain rating layout and only
						// the action changes.
						holder.layoutStatus.setVisibility(View.GONE);
						holder.layoutTop.setVisibility(View.GONE);
						holder.ratingBar.setVisibility(View.VISIBLE);
						holder.layoutRating.setVisibility(View.VISIBLE);
						holder.layoutMiddle.setVisibility(View.VISIBLE);
						holder.layoutBottom.setVisibility(View.GONE);
						holder.textAction.setText(R.string.label_waiting);
						holder.imageAction
								.setImageResource(R.drawable.icon_waiting_list);
					}
					break;
				// Status 16 offers continue with the resume icon; its diff branch repeats the
				// status 4 progress layout.
				case 16:
					if (item.packageMode.diffUpdate) {
						holder.layoutStatus.setVisibility(View.GONE);
						holder.layoutTop.setVisibility(View.VISIBLE);
						holder.ratingBar.setVisibility(View.GONE);
						holder.layoutRating.setVisibility(View.GONE);
						holder.layoutMiddle.setVisibility(View.GONE);
						holder.layoutBottom.setVisibility(View.GONE);
						long downloaded = item.packageMode.totalSize
								- item.packageMode.patchSize;
						int percent = (int) (1.0f * downloaded
								/ item.packageMode.totalSize * 100);
						int progress = (int) (1.0f
								* item.packageMode.downloadedSize
								/ item.packageMode.totalSize * 100)
								+ percent;
						holder.progressSecondary.setProgress(progress);
						holder.progressSecondary.setSecondaryProgress(percent);
						holder.textSaved.setText(owner
								.getString(R.string.label_saved)
								+ FormatUtils.formatFileSize(downloaded));
						holder.textSlash.setText("/"
								+ FormatUtils
										.formatFileSize(item.packageMode.patchSize));
						holder.textTotal
								.setText(FormatUtils
										.formatFileSize(item.packageMode.downloadedSize));
						holder.textAction.setText(R.string.label_continue);
						holder.imageAction
								.setImageResource(R.drawable.icon_resume_list);
					} else {
						holder.layoutStatus.setVisibility(View.GONE);
						holder.layoutTop.setVisibility(View.GONE);
						holder.ratingBar.setVisibility(View.VISIBLE);
						holder.layoutRating.setVisibility(View.VISIBLE);
						holder.layoutMiddle.setVisibility(View.VISIBLE);
						holder.layoutBottom.setVisibility(View.GONE);
						// Percent of the full package size: downloadedSize 250 with a size of 1000
						// shows "25%". Any exception while computing it is swallowed, and
						// textAction keeps its earlier text.
						try {
							holder.textAction
									.setText(((int) (1.0f
											* item.packageMode.downloadedSize
											/ Long.valueOf(item.getSize())
													.longValue() * 100))
											+ "%");
						} catch (Exception e) {
						}
						holder.imageAction
								.setImageResource(R.drawable.icon_resume_list);
					}
					break;
				// Status 8 shows the pause icon; its two branches follow the same pattern as
				// status 16, with the pause label and icon in place of continue and resume.
				case 8:
					if (item.packageMode.diffUpdate) {
						holder.layoutStatus.setVisibility(View.GONE);
						holder.layoutTop.setVisibility(View.VISIBLE);
						holder.ratingBar.setVisibility(View.GONE);
						holder.layoutRating.setVisibility(View.GONE);
						holder.layoutMiddle.setVisibility(View.GONE);
						holder.layoutBottom.setVisibility(View.GONE);
						long downloaded = item.packageMode.totalSize
								- item.packageMode.patchSize;
						int percent = (int) (1.0f * downloaded
								/ item.packageMode.totalSize * 100);
						int progress = (int) (1.0f
								* item.packageMode.downloadedSize
								/ item.packageMode.totalSize * 100)
								+ percent;
						holder.progressSecondary.setProgress(progress);
						holder.progressSecondary.setSecondaryProgress(percent);
						holder.textSaved.setText(owner
								.getString(R.string.label_saved)
								+ FormatUtils.formatFileSize(downloaded));
						holder.textSlash.setText("/"
								+ FormatUtils
										.formatFileSize(item.packageMode.patchSize));
						holder.textTotal
								.setText(FormatUtils
										.formatFileSize(item.packageMode.downloadedSize));
						holder.textAction.setText(R.string.label_pause);
						holder.imageAction
								.setImageResource(R.drawable.icon_pause_list);
					} else {
						holder.layoutStatus.setVisibility(View.GONE);
						holder.layoutTop.setVisibility(View.GONE);
						holder.ratingBar.setVisibility(View.VISIBLE);
						holder.layoutRating.setVisibility(View.VISIBLE);
						holder.layoutMiddle.setVisibility(View.VISIBLE);
						holder.layoutBottom.setVisibility(View.GONE);
						// Same percent label as in status 16, computed against item.getSize().
						try {
							holder.textAction
									.setText(((int) (1.0f
											* item.packageMode.downloadedSize
											/ Long.valueOf(item.getSize())
													.longValue() * 100))
											+ "%");
						} catch (Exception e) {
						}
						holder.imageAction
								.setImageResource(R.drawable.icon_pause_list);
					}
					break;
				// Status 32 offers retry over the plain rating layout.
				case 32:
					holder.layoutStatus.setVisibility(View.GONE);
					holder.layoutTop.setVisibility(View.GONE);
					holder.ratingBar.setVisibility(View.VISIBLE);
					holder.layoutRating.setVisibility(View.VISIBLE);
					holder.layoutMiddle.setVisibility(View.VISIBLE);
					holder.layoutBottom.setVisibility(View.GONE);
					holder.textAction.setText(R.string.label_retry);
					holder.imageAction
							.setImageResource(R.drawable.icon_retry_list);
					break;
				case 256:
					// Only after two retries does this branch try a restart. Before that the row
					// shows progress with a retry action.
					// A failed restart comes back with its error code in arg1 and shows retry instead.
					if (item.packageMode.failCount >= 2 && msg.arg1 == 0) {
						// A restart needs a network connection, external storage in the mounted
						// state, and either Wi-Fi or the Wi-Fi-only setting turned off; each unmet
						// need shows a toast or dialog and leaves the row as it was.
						if (NetworkUtils.isNetworkAvailable(owner.getActivity())) {
							if (!"mounted".equals(Environment
									.getExternalStorageState())) {
								ToastUtils.showToast(owner.getActivity(),
										owner.getString(R.string.tip_check_sdcard));
								// Leaves the switch without redrawing the row.
								break;
							}
							if (NetworkUtils.isWifiConnected(owner.getActivity())
									|| !AppSettings.getInstance()
											.isWifiOnlyDownload()) {
								// The listener keeps this handler and the item, so a failure can
								// be posted back through owner.uiHandler.
								DownloadManager.restartDownload(
										item.packageMode.downloadId,
										new RestartDownloadListener2(
												this, item));
							} else {
								// On mobile data with Wi-Fi-only set, the item is kept in the
								// static pendingIntents map under its package name, replacing any
								// earlier entry for that package, and the dialog receives the same
								// package name.
								GameOrderHot.pendingIntents.put(item
										.getPackageName(), item);
								DialogHelper.showDialog(owner
										.getActivity(), 1000, "", item
										.getPackageName(), "");
							}
						} else {
							ToastUtils.showToast(owner.getActivity(),
									owner.getString(R.string.network_error_hint));
						}
					} else {
						// This retry state keeps layoutTop visible, unlike status 32, so the last
						// progress values stay on screen.
						holder.layoutStatus.setVisibility(View.GONE);
						holder.layoutTop.setVisibility(View.VISIBLE);
						holder.ratingBar.setVisibility(View.GONE);
						holder.layoutRating.setVisibility(View.GONE);
						holder.layoutMiddle.setVisibility(View.GONE);
						holder.layoutBottom.setVisibility(View.GONE);
						holder.textAction.setText(R.string.label_retry);
						holder.imageAction
								.setImageResource(R.drawable.icon_retry_list);
					}
					break;
				// Statuses 128 and 262144 draw the same checking state.
				case 128:
					holder.layoutStatus.setVisibility(View.GONE);
					holder.layoutTop.setVisibility(View.GONE);
					holder.ratingBar.setVisibility(View.VISIBLE);
					holder.layoutRating.setVisibility(View.VISIBLE);
					holder.layoutMiddle.setVisibility(View.VISIBLE);
					holder.layoutBottom.setVisibility(View.GONE);
					holder.textAction.setText(R.string.label_checking_diff_update);
					holder.imageAction
							.setImageResource(R.drawable.icon_checking_list);
					break;
				case 262144:
					holder.layoutStatus.setVisibility(View.GONE);
					holder.layoutTop.setVisibility(View.GONE);
					holder.ratingBar.setVisibility(View.VISIBLE);
					holder.layoutRating.setVisibility(View.VISIBLE);
					holder.layoutMiddle.setVisibility(View.VISIBLE);
					holder.layoutBottom.setVisibility(View.GONE);
					holder.textAction.setText(R.string.label_checking_diff_update);
					holder.imageAction
							.setImageResource(R.drawable.icon_checking_list);
					break;
				// Statuses 64 and 524288 share the install action, as does 512 at the end of the
				// switch.
				case 64:
				case 524288:
					holder.layoutStatus.setVisibility(View.GONE);
					holder.layoutTop.setVisibility(View.GONE);
					holder.ratingBar.setVisibility(View.VISIBLE);
					holder.layoutRating.setVisibility(View.VISIBLE);
					holder.layoutMiddle.setVisibility(View.VISIBLE);
					holder.layoutBottom.setVisibility(View.GONE);
					holder.textAction.setText(R.string.label_install);
					holder.imageAction
							.setImageResource(R.drawable.icon_install_list);
					break;
				case 1024:
					holder.layoutStatus.setVisibility(View.GONE);
					holder.layoutTop.setVisibility(View.GONE);
					holder.ratingBar.setVisibility(View.VISIBLE);
					holder.layoutRating.setVisibility(View.VISIBLE);
					holder.layoutMiddle.setVisibility(View.VISIBLE);
					holder.layoutBottom.setVisibility(View.GONE);
					holder.textAction.setText(R.string.label_installing);
					holder.imageAction
							.setImageResource(R.drawable.installing);
					// The cast requires R.drawable.installing to load as an AnimationDrawable;
					// start() then plays its frames.
					AnimationDrawable ad = (AnimationDrawable) holder.imageAction
							.getDrawable();
					ad.start();
					break;
				// Status 4096 shows the start action.
				case 4096:
					holder.layoutStatus.setVisibility(View.GONE);
					holder.layoutTop.setVisibility(View.GONE);
					holder.ratingBar.setVisibility(View.VISIBLE);
					holder.layoutRating.setVisibility(View.VISIBLE);
					holder.layoutMiddle.setVisibility(View.VISIBLE);
					holder.layoutBottom.setVisibility(View.GONE);
					holder.textAction.setText(R.string.label_start);
					holder.imageAction
							.setImageResource(R.drawable.icon_start_list);
					break;
				// Status 8192 shows only the bottom update row; INVISIBLE hides the left patch
				// views but keeps their space.
				case 8192:
					holder.layoutStatus.setVisibility(View.GONE);
					holder.layoutTop.setVisibility(View.GONE);
					holder.ratingBar.setVisibility(View.GONE);
					holder.layoutRating.setVisibility(View.GONE);
					holder.layoutMiddle.setVisibility(View.GONE);
					holder.layoutBottom.setVisibility(View.VISIBLE);
					holder.imageLeft.setVisibility(View.INVISIBLE);
					holder.textLeft.setVisibility(View.INVISIBLE);
					holder.textLeftSub.setVisibility(View.INVISIBLE);
					holder.imageAction.setImageResource(R.drawable.icon_update_list);
					holder.textAction.setText(R.string.label_update);
					holder.textUpdateSize.setText(FormatUtils
							.formatFileSizeString(item.getSize()));
					// Equal version names are told apart by appending version codes, as in
					// "1.2(12)" and "1.2(13)"; different or null installed names are shown bare.
					if (item.packageMode.installedVersionName == null
							|| !item.packageMode.installedVersionName
									.equals(item.packageMode.newVersionName)) {
						holder.textOldVersion
								.setText(item.packageMode.installedVersionName);
						holder.textNewVersion
								.setText(item.packageMode.newVersionName);
					} else {
						holder.textOldVersion.setText(item.packageMode.installedVersionName
								+ "(" + item.packageMode.installedVersionCode + ")");
						holder.textNewVersion.setText(item.packageMode.newVersionName
								+ "(" + item.packageMode.newVersionCode + ")");
					}
					break;
				// Like 8192, but the left views show the patch size and textUpdateSize shows
				// packageMode.totalSize rather than the item's size string.
				case 16384:
					holder.layoutStatus.setVisibility(View.GONE);
					holder.layoutTop.setVisibility(View.GONE);
					holder.ratingBar.setVisibility(View.GONE);
					holder.layoutRating.setVisibility(View.GONE);
					holder.layoutMiddle.setVisibility(View.GONE);
					holder.layoutBottom.setVisibility(View.VISIBLE);
					holder.imageLeft.setVisibility(View.VISIBLE);
					holder.textLeft.setVisibility(View.VISIBLE);
					holder.textLeftSub.setVisibility(View.VISIBLE);
					holder.textLeftSub.setText(FormatUtils
							.formatFileSize(item.packageMode.patchSize));
					holder.imageAction.setImageResource(R.drawable.icon_update_list);
					holder.textAction.setText(R.string.label_update);
					holder.textUpdateSize.setText(FormatUtils
							.formatFileSize(item.packageMode.totalSize));
					if (item.packageMode.installedVersionName == null
							|| !item.packageMode.installedVersionName
									.equals(item.packageMode.newVersionName)) {
						holder.textOldVersion
								.setText(item.packageMode.installedVersionName);
						holder.textNewVersion
								.setText(item.packageMode.newVersionName);
					} else {
						holder.textOldVersion.setText(item.packageMode.installedVersionName
								+ "(" + item.packageMode.installedVersionCode + ")");
						holder.textNewVersion.setText(item.packageMode.newVersionName
								+ "(" + item.packageMode.newVersionCode + ")");
					}
					break;
				case 512:
					holder.layoutStatus.setVisibility(View.GONE);
					holder.layoutTop.setVisibility(View.GONE);
					holder.ratingBar.setVisibility(View.VISIBLE);
					holder.layoutRating.setVisibility(View.VISIBLE);
					holder.layoutMiddle.setVisibility(View.VISIBLE);
					holder.layoutBottom.setVisibility(View.GONE);
					holder.textAction.setText(R.string.label_install);
					holder.imageAction
							.setImageResource(R.drawable.icon_install_list);
					break;

				}
			}
		} else if (msg.what == 1000) {
			// Redraws every row through the adapter, then resets its selectedIndex to 0.
			owner.adapter.notifyDataSetChanged();
			owner.adapter.selectedIndex= 0;
		}
		// Also reached when the row is off screen or when the status has no case.
		super.handleMessage(msg);
	}
}
