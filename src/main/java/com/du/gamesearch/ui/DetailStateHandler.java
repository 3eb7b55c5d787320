/*
 * Repaints the game detail screen's download button from the shared gameInfo.packageMode when it
 * gets message code 1000, and asks the activity to rebuild the button on code 1003. Each status
 * case sets the progress bar, icon, background, label and percent text for that state. For a
 * failed download with two or more failures and no error code in arg1, it repeats a button tap's
 * checks and restarts directly, and DetailStateRestartListener sends code 1000 back if that
 * restart fails. It also writes diffUpdate on the shared packageMode.
 */
package com.du.gamesearch.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.du.gamesearch.R;
import com.du.gamesearch.app.AppSettings;
import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.tools.NetworkUtils;
import com.du.gamesearch.view.DialogHelper;

class DetailStateHandler extends Handler {
			
		final GameDetailsActivity activity;
		
		DetailStateHandler(GameDetailsActivity active) {
			activity = active;
		}
		
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1000) {
				// Until the package state is known nothing is drawn, so earlier messages are
				// dropped.
				if (null == activity.gameInfo.packageMode)
					return;

				// From two failures on, diffUpdate is cleared on the shared packageMode, so the
				// progress cases below show a plain percentage and a later install tap takes the
				// installGame path.
				if (activity.gameInfo.packageMode.failCount >= 2) {
					activity.gameInfo.packageMode.diffUpdate = false;
				}
				switch (activity.gameInfo.packageMode.status) {
				case 256: // Failed
					// Below two failures the button only offers retry. From two on, a full restart
					// starts here directly, after the same network, storage and mobile-data checks
					// a button tap makes.
					// A failed restart comes back with its error code in arg1 and shows retry instead.
					if (activity.gameInfo.packageMode.failCount >= 2 && msg.arg1 == 0) {
						// Restart download
						if (!NetworkUtils.isNetworkAvailable(activity)) {
							ToastUtils.showToast(activity, activity.getString(R.string.network_error_hint));
							break;
						}
						
						if (false == Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
							ToastUtils.showToast(activity, activity.getString(R.string.tip_check_sdcard));
							break;
						}
						
						// With wifi-only downloads on and no wifi, the game is parked in
						// pendingGames under its URL and a dialog is shown instead of restarting.
						if ((!NetworkUtils.isWifiConnected(activity)) && AppSettings.getInstance().isWifiOnlyDownload()) {
							// Add to pending operations
							activity.pendingGames.put(activity.gameInfo.getDownloadUrl(), activity.gameInfo);
							
							// Show tips
							DialogHelper.showDialog(activity, 1000, "", activity.gameInfo.getDownloadUrl(), "");
							break;
						}
						
						// The restart goes by downloadId, and only a failure reports back, as code
						// 1000 with arg1 set.
						DownloadManager.restartDownload(activity.gameInfo.packageMode.downloadId, new DetailStateRestartListener(this));
					} else {
						// Same look as the need-retry case below: retry icon and label on the blue
						// background, no progress or percent.
						activity.downloadProgressBar.setVisibility(View.GONE);
						activity.downloadIcon.setVisibility(View.VISIBLE);
						activity.downloadIcon.setImageResource(R.drawable.icon_retry_bottom_game_detail);
						activity.downloadButton.setBackgroundResource(R.drawable.button_blue_selector);
						activity.downloadStatusText.setText(R.string.label_retry);
						activity.downloadStatusText.setTextColor(0xffffffff);
						activity.downloadPercentText.setVisibility(View.GONE);
					}
					break;
				// Pending shows the pause icon and waiting label on a cleared background; unlike
				// downloading it always uses the plain percentage, whatever diffUpdate is.
				case 4: // Pending
					activity.downloadProgressBar.setVisibility(View.VISIBLE);
					activity.downloadIcon.setVisibility(View.VISIBLE);
					activity.downloadIcon.setImageResource(R.drawable.icon_pause_bottom_game_detail);
					activity.downloadButton.setBackgroundResource(0);
					activity.downloadStatusText.setText(R.string.label_waiting);
					activity.downloadStatusText.setTextColor(0xff000000);
					activity.downloadPercentText.setVisibility(View.VISIBLE);
					activity.downloadPercentText.setTextColor(0xff000000);
					// The percentage is computed in float and truncated, so 30 of 120 gives 0.25 *
					// 100 = 25, used for both the secondary progress and "25%". With totalSize 0,
					// the cast gives Integer.MAX_VALUE if bytes were downloaded, and 0 if none
					// were.
					activity.downloadProgressBar.setSecondaryProgress((int)((activity.gameInfo.packageMode.downloadedSize * 1.0f) / activity.gameInfo.packageMode.totalSize * 100));
					activity.downloadPercentText.setText(((int)((activity.gameInfo.packageMode.downloadedSize * 1.0f) / activity.gameInfo.packageMode.totalSize * 100)) + "%");
					break;
				// 64 (Downloaded) and 0x80000 share the install look.
				case 64: // Downloaded
				case 0x80000:
					activity.downloadProgressBar.setVisibility(View.GONE);
					activity.downloadButton.setBackgroundResource(R.drawable.button_blue_selector);
					activity.downloadIcon.setVisibility(View.VISIBLE);
					activity.downloadStatusText.setTextColor(0xffffffff);
					// When installState is 3 the label keeps its previous text, and only the icon
					// and colors change.
					if (activity.installState != 3) {
						activity.downloadStatusText.setText(R.string.label_install);
					}
					activity.downloadIcon.setImageResource(R.drawable.icon_install_bottom_game_detail);
					activity.downloadPercentText.setVisibility(View.GONE);
					break;
				case 8: // Downloading
					activity.downloadProgressBar.setVisibility(View.VISIBLE);
					activity.downloadIcon.setVisibility(View.VISIBLE);
					activity.downloadIcon.setImageResource(R.drawable.icon_pause_bottom_game_detail);
					activity.downloadButton.setBackgroundResource(0);
					activity.downloadStatusText.setText(R.string.label_pause);
					activity.downloadStatusText.setTextColor(0xff000000);
					activity.downloadPercentText.setVisibility(View.VISIBLE);
					activity.downloadPercentText.setTextColor(0xff000000);
					// With diffUpdate on, the activity's updateDownloadProgress draws the progress
					// instead of the plain percentage.
					if (false == activity.gameInfo.packageMode.diffUpdate) {
						activity.downloadProgressBar.setSecondaryProgress((int)((activity.gameInfo.packageMode.downloadedSize * 1.0f) / activity.gameInfo.packageMode.totalSize * 100));
						activity.downloadPercentText.setText(((int)((activity.gameInfo.packageMode.downloadedSize * 1.0f) / activity.gameInfo.packageMode.totalSize * 100)) + "%");
					} else {
						activity.updateDownloadProgress();
					}
					break;
				// 512 shows the install look like 64 but leaves the visibility of the percent text
				// as it was.
				case 512:
					activity.downloadProgressBar.setVisibility(View.GONE);
					activity.downloadButton.setBackgroundResource(R.drawable.button_blue_selector);
					activity.downloadIcon.setVisibility(View.VISIBLE);
					activity.downloadStatusText.setTextColor(0xffffffff);
					if (activity.installState != 3) {
						activity.downloadStatusText.setText(R.string.label_install);
					}
					activity.downloadIcon.setImageResource(R.drawable.icon_install_bottom_game_detail);
					break;
				// Paused shows the continue icon and label, with progress drawn the same way as
				// while downloading.
				case 16: // Download paused
					activity.downloadProgressBar.setVisibility(View.VISIBLE);
					activity.downloadIcon.setVisibility(View.VISIBLE);
					activity.downloadIcon.setImageResource(R.drawable.icon_continue_bottom_game_detail);
					activity.downloadButton.setBackgroundResource(0);
					activity.downloadStatusText.setText(R.string.label_continue);
					activity.downloadStatusText.setTextColor(0xff000000);
					activity.downloadPercentText.setVisibility(View.VISIBLE);
					if (false == activity.gameInfo.packageMode.diffUpdate) {
						activity.downloadProgressBar.setSecondaryProgress((int)((activity.gameInfo.packageMode.downloadedSize * 1.0f) / activity.gameInfo.packageMode.totalSize * 100));
						activity.downloadPercentText.setText(((int)((activity.gameInfo.packageMode.downloadedSize * 1.0f) / activity.gameInfo.packageMode.totalSize * 100)) + "%");
					} else {
						activity.updateDownloadProgress();
					}
					break;
				case 1024: // Installing
					activity.downloadProgressBar.setVisibility(View.GONE);
					activity.downloadIcon.setVisibility(View.VISIBLE);
					// This drawable must be an AnimationDrawable, because the cast below starts
					// its frames.
					activity.downloadIcon.setImageResource(R.drawable.a_installing_game_detail);
					activity.downloadButton.setBackgroundResource(R.drawable.button_blue_selector);
					activity.downloadStatusText.setText(R.string.label_installing);
					activity.downloadStatusText.setTextColor(0xffffffff);
					((AnimationDrawable)activity.downloadIcon.getDrawable()).start();
					break;
				case 4096: // Launch
					activity.downloadProgressBar.setVisibility(View.GONE);
					activity.downloadButton.setBackgroundResource(R.drawable.button_blue_selector);
					// With installState 3 the icon and label are left untouched, and only the
					// background and text color are set.
					if (activity.installState != 3) {
						activity.downloadIcon.setVisibility(View.VISIBLE);
						activity.downloadIcon.setImageResource(R.drawable.icon_start_bottom_game_detail);
						activity.downloadStatusText.setText(R.string.label_start);
					}
					activity.downloadStatusText.setTextColor(0xffffffff);
					break;
				// Need retry uses the same views as the retry branch of the failed case.
				case 32: // Need retry
					activity.downloadProgressBar.setVisibility(View.GONE);
					activity.downloadIcon.setVisibility(View.VISIBLE);
					activity.downloadIcon.setImageResource(R.drawable.icon_retry_bottom_game_detail);
					activity.downloadButton.setBackgroundResource(R.drawable.button_blue_selector);
					activity.downloadStatusText.setText(R.string.label_retry);
					activity.downloadStatusText.setTextColor(0xffffffff);
					activity.downloadPercentText.setVisibility(View.GONE);
					break;
				case 0: // None
					activity.downloadProgressBar.setVisibility(View.GONE);
					activity.downloadIcon.setVisibility(View.VISIBLE);
					activity.downloadIcon.setImageResource(R.drawable.icon_download_bottom_game_detail);
					activity.downloadButton.setBackgroundResource(R.drawable.button_blue_selector);
					activity.downloadStatusText.setText(R.string.label_download);
					activity.downloadStatusText.setTextColor(0xffffffff);
					// INVISIBLE rather than GONE keeps the percent text's space in the layout.
					activity.downloadPercentText.setVisibility(View.INVISIBLE);
					break;
				// 128 and 0x40000 show the checking-diff-update label with the download icon.
				case 128:// checking_diff_update
				case 0x40000:
					activity.downloadProgressBar.setVisibility(View.GONE);
					activity.downloadButton.setBackgroundResource(R.drawable.button_blue_selector);
					activity.downloadIcon.setVisibility(View.VISIBLE);
					activity.downloadStatusText.setTextColor(0xffffffff);
					activity.downloadStatusText.setText(R.string.label_checking_diff_update);
					activity.downloadIcon.setImageResource(R.drawable.icon_download_bottom_game_detail);
					activity.downloadPercentText.setVisibility(View.GONE);
					break;
				// Unlisted statuses leave the button as it is.
				default:
					break;
				}
			} else if (msg.what == 1003) {
				// Code 1003 hands the whole rebuild to the activity.
				activity.updateDownloadButton();
			}
			// The base Handler.handleMessage does nothing; it runs for every message, whatever its
			// code.
			super.handleMessage(msg);
		}
	}
