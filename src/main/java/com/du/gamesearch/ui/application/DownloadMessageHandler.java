/*
 * Redraws list rows from messages on this Handler's thread. Message 1001 carries a GameItem: if
 * its row is on screen, the row's AppViewHolder gets name, rating and size, then the views, label
 * and icon for its packageMode.status. A status-256 item that has failed at least twice, with no
 * error code in arg1, is restarted through DownloadManager after network and storage checks
 * instead. Message 1000 refreshes the adapter and sets the list's paging status.
 * RestartResultListener reports a failed restart to the fragment's handler with code 1001.
 */
package com.du.gamesearch.ui.application;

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
import com.du.gamesearch.ui.ToastUtils;
import com.du.gamesearch.view.DialogHelper;
import com.du.gamesearch.view.LoadState;

class DownloadMessageHandler extends Handler {
	/**
	 * The fragment whose gameInfos, listView, adapter and pagedResult this handler reads;
	 * RestartResultListener also reaches the fragment's handler through this field.
	 */
	final ApplicationRisingFast owner;

	DownloadMessageHandler(ApplicationRisingFast fragment) {
		owner = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// Message 1001 carries the changed GameItem in obj; arg1 holds an error code and stays 0
		// unless the sender set it.
		if (msg.what == 1001) {
			if (msg.obj != null) {
				GameItem task = (GameItem) msg.obj;
				Log.i("dev", "download error:" + msg.arg1 + "....."
						+ "status:" + (task.packageMode != null ? task.packageMode.status : null));
				// indexOf compares with equals, so msg.obj must match an entry of gameInfos; an
				// item not in the list gives -1.
				int index = owner.gameInfos.indexOf(task);
				int firstIndex = owner.listView.getFirstVisiblePosition();
				int lastIndex = owner.listView.getLastVisiblePosition();

				AppViewHolder holder = null;
				// Only rows on screen have a view to redraw, and the child index is relative to
				// the first visible row, e.g. firstIndex 5 and index 7 read child 2. Off-screen
				// items and index -1 leave holder null, so nothing is redrawn.
				if (index >= firstIndex && index <= lastIndex) {
					holder = (AppViewHolder) owner.listView.getChildAt(
							index - firstIndex).getTag();
				}
				if (holder != null) {
					// Name, rating and size are rewritten on every update, before the
					// status-specific views.
					holder.name.setText(task.getGameName());
					holder.ratingBar.setProgress((int) task.getRating());
					holder.size.setText(FormatUtils
							.formatFileSizeString(task.getSize()));
					if (task.packageMode != null) {
						// This clears diffUpdate on the item's own packageMode, so after two
						// failures statuses 4, 8 and 16 take their non-diff branch from now on.
						if (task.packageMode.failCount >= 2) {
							task.packageMode.diffUpdate = false;
						}
						// Each case sets all six layout visibilities plus label and icon, so
						// visibility left by an earlier status is overwritten; the restart path of
						// 256 is the exception and touches no row views. Statuses not listed leave
						// the row as it was.
						switch (task.packageMode.status) {
						// Status 0 shows the plain row with the download label and icon.
						case 0:
							holder.downloadStatusLayout.setVisibility(View.GONE);
							holder.diffDownloadStatusLayout.setVisibility(View.GONE);
							holder.ratingBar.setVisibility(View.VISIBLE);
							holder.ratingLayout.setVisibility(View.VISIBLE);
							holder.infoLayout.setVisibility(View.VISIBLE);
							holder.updateDiffMsgLayout.setVisibility(View.GONE);
							holder.downloadButtonIcon
									.setImageResource(R.drawable.icon_download_list);
							holder.actionLabel.setText(R.string.label_download);
							break;
						// Status 32 shows the plain row with the retry label and icon.
						case 32:
							holder.downloadStatusLayout.setVisibility(View.GONE);
							holder.diffDownloadStatusLayout.setVisibility(View.GONE);
							holder.ratingBar.setVisibility(View.VISIBLE);
							holder.ratingLayout.setVisibility(View.VISIBLE);
							holder.infoLayout.setVisibility(View.VISIBLE);
							holder.updateDiffMsgLayout.setVisibility(View.GONE);
							holder.actionLabel.setText(R.string.label_retry);
							holder.downloadButtonIcon
									.setImageResource(R.drawable.icon_retry_list);
							break;
						case 256:
							// From the second retry on, the handler tries a restart itself instead
							// of showing the retry row. It checks, in order, network available,
							// external storage mounted, then the mobile-network prompt, and shows
							// a toast for the first check that fails.
							// A failed restart comes back with its error code in arg1 and shows retry instead.
							if (task.packageMode.failCount >= 2 && msg.arg1 == 0) {
								// Only one toast shows, for the first failed check; no row views
								// change on any path of this branch.
								if (!NetworkUtils.isNetworkAvailable(owner
										.getActivity())) {
									ToastUtils.showToast(owner.getActivity(),
											owner.getString(R.string.network_error_hint));
								} else {
									if (!Environment.MEDIA_MOUNTED
											.equals(Environment
													.getExternalStorageState())) {
										ToastUtils.showToast(owner.getActivity(),
												owner.getString(R.string.tip_check_sdcard));
									} else {
										// If isWifiConnected is false and the prompt setting is
										// on, the task is parked in pendingResults under its
										// package name and dialog 1000 is shown. Otherwise the
										// restart goes ahead directly.
										if (!NetworkUtils.isWifiConnected(owner
												.getActivity())
												&& AppSettings.getInstance()
														.isWifiOnlyDownload()) {
											ApplicationRisingFast.pendingResults.put(
													task.getPackageName(), task);
											DialogHelper
													.showDialog(
															owner.getActivity(),
															1000,
															"",
															task.getPackageName(),
															"");
										} else {
											// RestartResultListener answers only a failed restart,
											// posting message 1001 with the error code in arg1.
											DownloadManager.restartDownload(
													task.packageMode.downloadUrl,
													new RestartResultListener(
															this, task));
										}
									}
								}
							} else {
								// With fewer than two failures, or when arg1 carries an error
								// code, the row switches to the diff progress layout with the
								// retry label; the progress values themselves are not refreshed
								// here.
								holder.downloadStatusLayout.setVisibility(View.GONE);
								holder.diffDownloadStatusLayout.setVisibility(View.VISIBLE);
								holder.ratingBar.setVisibility(View.GONE);
								holder.ratingLayout.setVisibility(View.GONE);
								holder.infoLayout.setVisibility(View.GONE);
								holder.updateDiffMsgLayout.setVisibility(View.GONE);
								holder.actionLabel.setText(R.string.label_retry);
								holder.downloadButtonIcon
										.setImageResource(R.drawable.icon_retry_list);
							}
							break;
						case 4:
							// Status 4 shows the waiting label and icon; non-diff items get the
							// plain row, diff items the diff progress bar.
							if (!task.packageMode.diffUpdate) {
								holder.downloadStatusLayout.setVisibility(View.GONE);
								holder.diffDownloadStatusLayout.setVisibility(View.GONE);
								holder.ratingBar.setVisibility(View.VISIBLE);
								holder.ratingLayout.setVisibility(View.VISIBLE);
								holder.infoLayout.setVisibility(View.VISIBLE);
								holder.updateDiffMsgLayout.setVisibility(View.GONE);
								holder.actionLabel.setText(R.string.label_waiting);
								holder.downloadButtonIcon
										.setImageResource(R.drawable.icon_waiting_list);
							} else {
								holder.downloadStatusLayout.setVisibility(View.GONE);
								holder.diffDownloadStatusLayout.setVisibility(View.VISIBLE);
								holder.ratingBar.setVisibility(View.GONE);
								holder.ratingLayout.setVisibility(View.GONE);
								holder.infoLayout.setVisibility(View.GONE);
								holder.updateDiffMsgLayout.setVisibility(View.GONE);
								// Worked example: totalSize 100 MB and patchSize 40 MB give
								// total = 60 MB and saved = 60. With downloadedSize 20 MB,
								// progress = 20 + 60 = 80. Each percentage is truncated to an int
								// separately, and the result depends on totalSize being non-zero.
								long total = task.packageMode.totalSize
										- task.packageMode.patchSize;
								int saved = (int) (total * 1.0f / task.packageMode.totalSize * 100);
								int progress = (int) (task.packageMode.downloadedSize * 1.0f
										/ task.packageMode.totalSize * 100)
										+ saved;
								holder.diffDownloadProgress.setProgress(progress);
								holder.diffDownloadProgress
										.setSecondaryProgress(saved);
								// savedSize shows label_saved followed by totalSize minus
								// patchSize, while the current and total fields read downloaded
								// over patch size, e.g. "20 MB" and "/40 MB".
								holder.savedSize.setText(owner
										.getString(R.string.label_saved)
										+ FormatUtils.formatFileSize(total));
								holder.diffTotalSize
										.setText("/"
												+ FormatUtils
														.formatFileSize(task.packageMode.patchSize));
								holder.diffCurrentSize
										.setText(FormatUtils
												.formatFileSize(task.packageMode.downloadedSize));
								holder.actionLabel.setText(R.string.label_waiting);
								holder.downloadButtonIcon
										.setImageResource(R.drawable.icon_waiting_list);
							}
							break;
						case 8:
							Log.i("dev", "is diff update:"+task.packageMode.diffUpdate);
							// Status 8 shows the pause icon; a non-diff item's label is its
							// percent done, e.g. 30 MB downloaded of a 120 MB size gives "25%".
							if (!task.packageMode.diffUpdate) {
								holder.downloadStatusLayout.setVisibility(View.GONE);
								holder.diffDownloadStatusLayout.setVisibility(View.GONE);
								holder.ratingBar.setVisibility(View.VISIBLE);
								holder.ratingLayout.setVisibility(View.VISIBLE);
								holder.infoLayout.setVisibility(View.VISIBLE);
								holder.updateDiffMsgLayout.setVisibility(View.GONE);
								// Any exception here, for example from Long.valueOf on a size it
								// cannot read, is swallowed and the label keeps its earlier text.
								try {
									holder.actionLabel.setText(((int) (task.packageMode.downloadedSize
											* 1.0f
											/ Long.valueOf(task.getSize())
											* 100))
											+ "%");
								} catch (Exception e) {
								}
								holder.downloadButtonIcon
										.setImageResource(R.drawable.icon_pause_list);
							} else {
								holder.downloadStatusLayout.setVisibility(View.GONE);
								holder.diffDownloadStatusLayout.setVisibility(View.VISIBLE);
								holder.ratingBar.setVisibility(View.GONE);
								holder.ratingLayout.setVisibility(View.GONE);
								holder.infoLayout.setVisibility(View.GONE);
								holder.updateDiffMsgLayout.setVisibility(View.GONE);
								// Same saved and progress arithmetic as in status 4; only the
								// label and icon differ.
								long total = task.packageMode.totalSize
										- task.packageMode.patchSize;
								int saved = (int) (total * 1.0f / task.packageMode.totalSize * 100);
								int progress = (int) (task.packageMode.downloadedSize * 1.0f
										/ task.packageMode.totalSize * 100)
										+ saved;
								holder.diffDownloadProgress.setProgress(progress);
								holder.diffDownloadProgress
										.setSecondaryProgress(saved);
								holder.savedSize.setText(owner
										.getString(R.string.label_saved)
										+ FormatUtils.formatFileSize(total));
								holder.diffTotalSize
										.setText("/"
												+ FormatUtils
														.formatFileSize(task.packageMode.patchSize));
								holder.diffCurrentSize
										.setText(FormatUtils
												.formatFileSize(task.packageMode.downloadedSize));
								holder.actionLabel.setText(R.string.label_pause);
								holder.downloadButtonIcon
										.setImageResource(R.drawable.icon_pause_list);
							}
							break;
						case 16:
							// Status 16 mirrors status 8 with the resume icon; its diff branch
							// uses the continue label.
							if (!task.packageMode.diffUpdate) {
								holder.downloadStatusLayout.setVisibility(View.GONE);
								holder.diffDownloadStatusLayout.setVisibility(View.GONE);
								holder.ratingBar.setVisibility(View.VISIBLE);
								holder.ratingLayout.setVisibility(View.VISIBLE);
								holder.infoLayout.setVisibility(View.VISIBLE);
								holder.updateDiffMsgLayout.setVisibility(View.GONE);
								try {
									holder.actionLabel.setText(((int) (task.packageMode.downloadedSize
											* 1.0f
											/ Long.valueOf(task.getSize())
											* 100))
											+ "%");
								} catch (Exception e) {
								}
								holder.downloadButtonIcon
										.setImageResource(R.drawable.icon_resume_list);
							} else {
								holder.downloadStatusLayout.setVisibility(View.GONE);
								holder.diffDownloadStatusLayout.setVisibility(View.VISIBLE);
								holder.ratingBar.setVisibility(View.GONE);
								holder.ratingLayout.setVisibility(View.GONE);
								holder.infoLayout.setVisibility(View.GONE);
								holder.updateDiffMsgLayout.setVisibility(View.GONE);
								long total = task.packageMode.totalSize
										- task.packageMode.patchSize;
								int saved = (int) (total * 1.0f / task.packageMode.totalSize * 100);
								int progress = (int) (task.packageMode.downloadedSize * 1.0f
										/ task.packageMode.totalSize * 100)
										+ saved;
								holder.diffDownloadProgress.setProgress(progress);
								holder.diffDownloadProgress
										.setSecondaryProgress(saved);
								holder.savedSize.setText(owner
										.getString(R.string.label_saved)
										+ FormatUtils.formatFileSize(total));
								holder.diffTotalSize
										.setText("/"
												+ FormatUtils
														.formatFileSize(task.packageMode.patchSize));
								holder.diffCurrentSize
										.setText(FormatUtils
												.formatFileSize(task.packageMode.downloadedSize));
								holder.actionLabel
										.setText(R.string.label_continue);
								holder.downloadButtonIcon
										.setImageResource(R.drawable.icon_resume_list);
							}
							break;
						// Statuses 64 and 524288 share the install label and icon, as does 512
						// below.
						case 64:
						case 524288:
							holder.downloadStatusLayout.setVisibility(View.GONE);
							holder.diffDownloadStatusLayout.setVisibility(View.GONE);
							holder.ratingBar.setVisibility(View.VISIBLE);
							holder.ratingLayout.setVisibility(View.VISIBLE);
							holder.infoLayout.setVisibility(View.VISIBLE);
							holder.updateDiffMsgLayout.setVisibility(View.GONE);
							holder.actionLabel.setText(R.string.label_install);
							holder.downloadButtonIcon
									.setImageResource(R.drawable.icon_install_list);
							break;
						// Status 4096 shows the start label and icon.
						case 4096:
							holder.downloadStatusLayout.setVisibility(View.GONE);
							holder.diffDownloadStatusLayout.setVisibility(View.GONE);
							holder.ratingBar.setVisibility(View.VISIBLE);
							holder.ratingLayout.setVisibility(View.VISIBLE);
							holder.infoLayout.setVisibility(View.VISIBLE);
							holder.updateDiffMsgLayout.setVisibility(View.GONE);
							holder.actionLabel.setText(R.string.label_start);
							holder.downloadButtonIcon
									.setImageResource(R.drawable.icon_start_list);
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
							holder.actionLabel.setText(R.string.label_checking_diff_update);
							holder.downloadButtonIcon
									.setImageResource(R.drawable.icon_checking_list);
							break;
						case 512:
							holder.downloadStatusLayout.setVisibility(View.GONE);
							holder.diffDownloadStatusLayout.setVisibility(View.GONE);
							holder.ratingBar.setVisibility(View.VISIBLE);
							holder.ratingLayout.setVisibility(View.VISIBLE);
							holder.infoLayout.setVisibility(View.VISIBLE);
							holder.updateDiffMsgLayout.setVisibility(View.GONE);
							holder.actionLabel.setText(R.string.label_install);
							holder.downloadButtonIcon
									.setImageResource(R.drawable.icon_install_list);
							break;
						case 1024:
							holder.downloadStatusLayout.setVisibility(View.GONE);
							holder.diffDownloadStatusLayout.setVisibility(View.GONE);
							holder.ratingBar.setVisibility(View.VISIBLE);
							holder.ratingLayout.setVisibility(View.VISIBLE);
							holder.infoLayout.setVisibility(View.VISIBLE);
							holder.updateDiffMsgLayout.setVisibility(View.GONE);
							holder.actionLabel
									.setText(R.string.label_installing);
							holder.downloadButtonIcon
									.setImageResource(R.drawable.installing);
							((AnimationDrawable) holder.downloadButtonIcon.getDrawable())
									.start();
							break;
						// Status 8192 swaps the rating and info rows for the update row; INVISIBLE
						// hides the patch line, label and size while keeping their layout space.
						case 8192:
							holder.downloadStatusLayout.setVisibility(View.GONE);
							holder.diffDownloadStatusLayout.setVisibility(View.GONE);
							holder.ratingBar.setVisibility(View.GONE);
							holder.ratingLayout.setVisibility(View.GONE);
							holder.infoLayout.setVisibility(View.GONE);
							holder.updateDiffMsgLayout.setVisibility(View.VISIBLE);
							holder.updateDiffLine.setVisibility(View.INVISIBLE);
							holder.patchSizeLabel.setVisibility(View.INVISIBLE);
							holder.patchSize.setVisibility(View.INVISIBLE);
							holder.downloadButtonIcon
									.setImageResource(R.drawable.icon_update_list);
							holder.actionLabel.setText(R.string.label_update);
							holder.oldSize.setText(FormatUtils
									.formatFileSizeString(task.getSize()));
							// When both version names are equal, the version codes are appended so
							// the two lines can still be told apart. A null newVersionName
							// takes the plain branch.
							if (task.packageMode.newVersionName != null
									&& task.packageMode.newVersionName
											.equals(task.packageMode.installedVersionName)) {
								holder.higherVersionName
										.setText(task.packageMode.newVersionName
												+ "("
												+ task.packageMode.newVersionCode
												+ ")");
								holder.lowerVersionName
										.setText(task.packageMode.installedVersionName
												+ "("
												+ task.packageMode.installedVersionCode
												+ ")");
							} else {
								holder.higherVersionName
										.setText(task.packageMode.newVersionName);
								holder.lowerVersionName
										.setText(task.packageMode.installedVersionName);
							}
							break;
						// Status 16384 shows the same update row with the patch line, label and
						// size visible.
						case 16384:
							holder.downloadStatusLayout.setVisibility(View.GONE);
							holder.diffDownloadStatusLayout.setVisibility(View.GONE);
							holder.ratingBar.setVisibility(View.GONE);
							holder.ratingLayout.setVisibility(View.GONE);
							holder.infoLayout.setVisibility(View.GONE);
							holder.updateDiffMsgLayout.setVisibility(View.VISIBLE);
							holder.updateDiffLine.setVisibility(View.VISIBLE);
							holder.patchSizeLabel.setVisibility(View.VISIBLE);
							holder.patchSize.setVisibility(View.VISIBLE);
							// Unlike state 8192, this state shows patchSize in tagText and
							// uses totalSize instead of getSize() for the size.
							holder.patchSize.setText(FormatUtils
									.formatFileSize(task.packageMode.patchSize));
							holder.downloadButtonIcon
									.setImageResource(R.drawable.icon_update_list);
							holder.actionLabel.setText(R.string.label_update);
							holder.oldSize
									.setText(FormatUtils
											.formatFileSize(task.packageMode.totalSize));
							if (task.packageMode.newVersionName != null
									&& task.packageMode.newVersionName
											.equals(task.packageMode.installedVersionName)) {
								holder.higherVersionName
										.setText(task.packageMode.newVersionName
												+ "("
												+ task.packageMode.newVersionCode
												+ ")");
								holder.lowerVersionName
										.setText(task.packageMode.installedVersionName
												+ "("
												+ task.packageMode.installedVersionCode
												+ ")");
					
							} else {
								holder.higherVersionName
										.setText(task.packageMode.newVersionName);
								holder.lowerVersionName
										.setText(task.packageMode.installedVersionName);
							}
							break;
						}
					} else {
						// A row with no packageMode keeps the name, rating and size set above and
						// shows a toast with the game name.
						ToastUtils.showToast(owner.getActivity(), task.getGameName()
								+ " no status");
					}
				}
			}
		} else if (msg.what == 1000) {
			// Message 1000 redraws the whole list through the adapter; pagedResult must be
			// non-null for the size check below.
			owner.adapter.notifyDataSetChanged();
			// A page under 20 apps, e.g. 15, marks the list finished; 20 or more sets it back to
			// normal.
			if (owner.pagedResult.getApps().size() < 20) {
				owner.listView
						.setStatus(LoadState.finished);
			} else {
				owner.listView
						.setStatus(LoadState.normal);
			}
			owner.adapter.selectedPosition = 0;
		}
		// super.handleMessage runs for every message, including codes other than 1000 and 1001,
		// which this handler otherwise ignores.
		super.handleMessage(msg);
	}
}
