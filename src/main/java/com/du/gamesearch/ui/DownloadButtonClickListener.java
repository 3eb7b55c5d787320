/*
 * Acts on a tap of the game detail download button according to packageMode.status: it starts a
 * fresh or diff-update download, pauses, resumes, restarts, installs or launches. Each start,
 * resume and restart path first checks connectivity, mounted external storage and the wifi-only
 * setting, and stops with a toast or a pending-game dialog if one fails. The result listeners it
 * passes hold this object and reach the activity's uiHandler through it, posting code 1000 on
 * failure.
 */
package com.du.gamesearch.ui;

import android.os.Environment;
import android.view.View;

import com.du.gamesearch.R;
import com.du.gamesearch.app.AppDataManager;
import com.du.gamesearch.app.AppSettings;
import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.app.GameLauncher;
import com.du.gamesearch.mode.DownloadTask;
import com.du.gamesearch.statistics.DownloadStatistics;
import com.du.gamesearch.tools.NetworkUtils;
import com.du.gamesearch.view.DialogHelper;

class DownloadButtonClickListener implements View.OnClickListener {

	final GameDetailsActivity activity;
	
	DownloadButtonClickListener(GameDetailsActivity active) {
		activity = active;
	}

	@Override
	public void onClick(View v) {
		// Taps do nothing until both the details and the package state are loaded.
		if (null == activity.gameInfo || null == activity.gameInfo.packageMode)
			return;
		// A launchable game with installState 3 ignores taps.
		if (activity.installState == 3 &&
				activity.gameInfo.packageMode.status == 4096)
			return;

		switch (activity.gameInfo.packageMode.status) {
		// 0 (None) and 8192 start a fresh full download.
		case 0:
		case 8192:
			if (!NetworkUtils.isNetworkAvailable(activity)) {
				ToastUtils.showToast(activity, activity.getString(R.string.network_error_hint));
				break;
			}
			if (false == Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				ToastUtils.showToast(activity, activity.getString(R.string.tip_check_sdcard));
				break;
			}
			
			// Only the fresh and diff-update starts test the URL; resume and restart go by
			// downloadId.
			if (null == activity.gameInfo.getDownloadUrl() || "".equals(activity.gameInfo.getDownloadUrl())) {
				ToastUtils.showToast(activity, activity.getString(R.string.tip_missing_download_url));
				break;
			}
			
			// With wifi-only on and no wifi, the game is parked in pendingGames under its URL and
			// a dialog is shown, and no download starts.
			if ((!NetworkUtils.isWifiConnected(activity)) && AppSettings.getInstance().isWifiOnlyDownload()) {
				// Add to pending operations
				activity.pendingGames.put(activity.gameInfo.getDownloadUrl(), activity.gameInfo);
				
				// Show tips
				DialogHelper.showDialog(activity, 1000, "", activity.gameInfo.getDownloadUrl(), "");
				break;
			}
			
			DownloadTask task = new DownloadTask();
			task.setPackageName(activity.gameInfo.getPackageName());
			task.setDownloadUrl(activity.gameInfo.getDownloadUrl());
			task.setGameName(activity.gameInfo.getGameName());
			task.setGameId(activity.gameInfo.getGameId());
			task.setIconUrl(activity.gameInfo.getIconUrl());
			task.setVersionName(activity.gameInfo.getVersionName());
			task.setSignature(activity.gameInfo.getSignature());
			task.setVersionCode(activity.gameInfo.getVersionCode());
			// The size arrives as a string, and Long.parseLong throws NumberFormatException for
			// null or text such as "12MB", so the size falls back to 0.
			try {
				task.setFileSize(Long.parseLong(activity.gameInfo.getSize()));
			} catch (NumberFormatException exp) {
				task.setFileSize(0l);
			}
			// A failure comes back through ButtonDownloadResultListener as code 1000 with no error
			// code.
			DownloadManager.startDownload(task, new ButtonDownloadResultListener(this));

			// Record the download
			AppDataManager.getInstance(activity).setIgnored(false, activity.gameInfo.getPackageName());
			// This line and the one above run after startDownload is called, whatever its listener
			// later reports.
			DownloadStatistics.reportDlFromDetail(activity.getApplicationContext(), activity.gameInfo.getGameName());

			break;
		// Pending and downloading taps pause by URL, with no checks.
		case 4:
		case 8: {			
			DownloadManager.pauseDownloadByUrl(activity.gameInfo.getDownloadUrl());
		}
			break;
		// Paused runs the same checks minus the URL test, then resumes by downloadId.
		case 16: {
			if (!NetworkUtils.isNetworkAvailable(activity)) {
				ToastUtils.showToast(activity, activity.getString(R.string.network_error_hint));
				break;
			}
			
			if (false == Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				ToastUtils.showToast(activity, activity.getString(R.string.tip_check_sdcard));
				break;
			}
			
			if ((!NetworkUtils.isWifiConnected(activity)) && AppSettings.getInstance().isWifiOnlyDownload()) {
				// Add to pending operations
				activity.pendingGames.put(activity.gameInfo.getDownloadUrl(), activity.gameInfo);
				
				// Show tips
				DialogHelper.showDialog(activity, 1000, "", activity.gameInfo.getDownloadUrl(), "");
				break;
			}
			
			DownloadManager.resumeDownload(activity.gameInfo.packageMode.downloadId, new ButtonResumeResultListener(this));
		}
			break;
		// Need retry restarts by downloadId, and a failure comes back with the error code in arg1.
		case 32: {
			if (!NetworkUtils.isNetworkAvailable(activity)) {
				ToastUtils.showToast(activity, activity.getString(R.string.network_error_hint));
				break;
			}
			
			if (false == Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				ToastUtils.showToast(activity, activity.getString(R.string.tip_check_sdcard));
				break;
			}
			
			if ((!NetworkUtils.isWifiConnected(activity)) && AppSettings.getInstance().isWifiOnlyDownload()) {
				// Add to pending operations
				activity.pendingGames.put(activity.gameInfo.getDownloadUrl(), activity.gameInfo);
				
				// Show tips
				DialogHelper.showDialog(activity, 1000, "", activity.gameInfo.getDownloadUrl(), "");
				break;
			}
			
			DownloadManager.restartDownload(activity.gameInfo.packageMode.downloadId, new ButtonRestartResultAltListener(this));
		}
			break;
		case 64:
		case 0x80000:
			// Without diffUpdate, the file at savePath is installed through installGame; with it,
			// the download manager installs by downloadId.
			if (!activity.gameInfo.packageMode.diffUpdate) {
				DownloadManager.installGame(activity, activity.gameInfo.getGameId(), activity.gameInfo.getPackageName(), activity.gameInfo.packageMode.savePath);
			} else {
				DownloadManager.installDownloaded(activity.gameInfo.packageMode.downloadId);
			}
			break;
		case 256:
		{
			// From two failures on, a tap restarts after the usual checks; below two, it asks the
			// download manager to install by downloadId.
			if (activity.gameInfo.packageMode.failCount >= 2) {
				// Restart download
				if (!NetworkUtils.isNetworkAvailable(activity)) {
					ToastUtils.showToast(activity, activity.getString(R.string.network_error_hint));
					break;
				}
				
				if (false == Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
					ToastUtils.showToast(activity, activity.getString(R.string.tip_check_sdcard));
					break;
				}
				
				if ((!NetworkUtils.isWifiConnected(activity)) && AppSettings.getInstance().isWifiOnlyDownload()) {
					// Add to pending operations
					activity.pendingGames.put(activity.gameInfo.getDownloadUrl(), activity.gameInfo);
					
					// Show tips
					DialogHelper.showDialog(activity, 1000, "", activity.gameInfo.getDownloadUrl(), "");
					break;
				}
				
				DownloadManager.restartDownload(activity.gameInfo.packageMode.downloadId, new ButtonRestartResultListener(this));
			} else {
				DownloadManager.installDownloaded(activity.gameInfo.packageMode.downloadId);
			}
		}
			break;
		// 512 installs from savePath directly, without the diffUpdate choice.
		case 512:
			DownloadManager.installGame(activity, activity.gameInfo.getGameId(), activity.gameInfo.getPackageName(), activity.gameInfo.packageMode.savePath);
			
			break;
		case 4096:
			// Launches the package with the launch action taken from gameInfo.
			GameLauncher launcher = new GameLauncher(activity, activity.gameInfo.getPackageName(), activity.gameInfo.getLaunchAction(), activity.gameInfo.getGameId(), false);
			launcher.launch();
			break;
		// 16384 starts a download flagged as a diff update.
		case 16384:
		{
			if (!NetworkUtils.isNetworkAvailable(activity)) {
				ToastUtils.showToast(activity, activity.getString(R.string.network_error_hint));
				break;
			}
			
			if (false == Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				ToastUtils.showToast(activity, activity.getString(R.string.tip_check_sdcard));
				break;
			}
			
			if (null == activity.gameInfo.getDownloadUrl() || "".equals(activity.gameInfo.getDownloadUrl())) {
				ToastUtils.showToast(activity, activity.getString(R.string.tip_missing_download_url));
				break;
			}
			
			if ((!NetworkUtils.isWifiConnected(activity)) && AppSettings.getInstance().isWifiOnlyDownload()) {
				// Add to pending operations
				activity.pendingGames.put(activity.gameInfo.getDownloadUrl(), activity.gameInfo);
				
				// Show tips
				DialogHelper.showDialog(activity, 1000, "", activity.gameInfo.getDownloadUrl(), "");
				break;
			}
			
			// Package name, URL, icon, signature, size and new version code come from packageMode,
			// and the name, version name, id and type come from gameInfo.
			DownloadTask altTask = new DownloadTask();
			altTask.setPackageName(activity.gameInfo.packageMode.packageName);
			altTask.setDownloadUrl(activity.gameInfo.packageMode.downloadUrl);
			altTask.setGameName(activity.gameInfo.getGameName());
			altTask.setIconUrl(activity.gameInfo.packageMode.iconUrl);
			altTask.setVersionName(activity.gameInfo.getVersionName());
			altTask.setGameId(activity.gameInfo.getGameId());
			altTask.setDiffUpdate(true);
			altTask.setGameType(activity.gameInfo.getGameType());
			altTask.setSignature(activity.gameInfo.packageMode.signature);
			altTask.setFileSize(activity.gameInfo.packageMode.totalSize);
			altTask.setVersionCode(activity.gameInfo.packageMode.newVersionCode);
			// Unlike the fresh start, this path reports no download statistics.
			DownloadManager.startDownload(altTask, new ButtonDownloadResultAltListener(this));

			// Record the download
			AppDataManager.getInstance(activity).setIgnored(false, activity.gameInfo.getPackageName());

			break;
		}
		}
	}
}
