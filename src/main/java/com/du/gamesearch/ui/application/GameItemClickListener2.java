/*
 * Handles a tap on one game row by branching on the item's package status. Depending on the status
 * it starts a fresh download from the item's own fields, downloads again from the stored package
 * data, resumes, restarts, installs, launches or pauses. Every download path first needs an
 * available network and mounted external storage. When Wi-Fi is off and the Wi-Fi-only setting is
 * on, the item is parked in ApplicationBest.pendingDownloads under its URL and a dialog is shown
 * instead. A status value not listed in the switch does nothing.
 */
package com.du.gamesearch.ui.application;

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
import com.du.gamesearch.ui.ToastUtils;
import com.du.gamesearch.view.DialogHelper;

/**
 * Click handler for one game row. The action depends on item.packageMode.status, so each case
 * must match the status the row is currently showing.
 */
class GameItemClickListener2 implements View.OnClickListener {

	/**
	 * Supplies the context for toasts and checks, and the owner whose activity is used for dialogs
	 * and installs.
	 */
	final GameListAdapter adapter;
	private final GameItem item;
	/**
	 * Its clickable flag is turned off when the item has no download URL and turned back on when
	 * it has one.
	 */
	private final LinearLayout layout;

	GameItemClickListener2(GameListAdapter adapter, GameItem item, LinearLayout layout) {
		this.adapter = adapter;
		this.item = item;
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		// Every case reads packageMode, so without this guard reading status would throw a
		// NullPointerException.
		if (item.packageMode == null) {
			ToastUtils.showToast(adapter.context, item.getGameName() + " no status");
			return;
		}
		int status = item.packageMode.status;
		switch (status) {
		// 未进行过下载
		case 0:
		// Both status values take the same fresh-download path, built entirely from the GameItem's
		// own fields.
		case 8192:
			// 先检查网络状态
			if (!NetworkUtils.isNetworkAvailable(adapter.context)) {
				ToastUtils.showToast(adapter.context, adapter.owner.getString(R.string.network_error_hint));
				return;
			}
			// check sdcard availibity
			if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				ToastUtils.showToast(adapter.context, adapter.context.getString(R.string.tip_check_sdcard));
				return;
			}
			if (item.getDownloadUrl() == null || "".equals(item.getDownloadUrl())) {
				ToastUtils.showToast(adapter.context, "无下载地址");
				layout.setClickable(false);
				return;
			}
			layout.setClickable(true);
			// Downloading goes ahead when Wi-Fi is connected or the Wi-Fi-only setting is off. For
			// example, on mobile data with Wi-Fi-only on, control goes to the else branch.
			if (NetworkUtils.isWifiConnected(adapter.context)
					|| !AppSettings.getInstance().isWifiOnlyDownload()) {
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
				try {
					// The size arrives as a string, and Long.parseLong throws
					// NumberFormatException on null, empty or non-numeric text. So a value such as
					// "12.5MB" gives a file size of 0.
					task.setFileSize(Long.parseLong(item.getSize()));
				} catch (NumberFormatException e) {
					task.setFileSize(0L);
				}
				Log.i("whb", "download game name:" + item.getGameName());
				DownloadManager.startDownload(task, new DownloadResultCallback(this, item));
			} else {
				// The map is keyed by download URL, so a second tap on the same game replaces the
				// earlier entry rather than adding another.
				ApplicationBest.pendingDownloads.put(item.getDownloadUrl(), item);
				
				DialogHelper.showDialog(adapter.owner.getActivity(), 1000, "", item.getDownloadUrl(), "");
			}
			break;
		// 启动游戏 当前是一个已安装应用
		case 4096:
			new GameLauncher(adapter.context, item.getPackageName(), item.getLaunchAction(), item.getGameId(), false)
					.launch();
			break;
		// download again from the stored download info
		case 16384:
			// 先检查网络状态
			if (!NetworkUtils.isNetworkAvailable(adapter.context)) {
				ToastUtils.showToast(adapter.context, adapter.context.getString(R.string.network_error_hint));
				return;
			}
			// check sdcard availibity
			if (!Environment.MEDIA_MOUNTED
					.equals(Environment.getExternalStorageState())) {
				ToastUtils.showToast(adapter.context, adapter.context.getString(R.string.tip_check_sdcard));
				return;
			}
			if (item.getDownloadUrl() == null || "".equals(item.getDownloadUrl())) {
				ToastUtils.showToast(adapter.context, adapter.context.getString(R.string.tip_missing_download_url));
				layout.setClickable(false);
				return;
			}
			layout.setClickable(true);
			if (NetworkUtils.isWifiConnected(adapter.context) || !AppSettings.getInstance().isWifiOnlyDownload()) {
				DownloadTask task = new DownloadTask();
				// Unlike the fresh-download case, the id, URL, package name, new version and total
				// size come from packageMode. The emptiness check above and the pending-map key
				// still use item.getDownloadUrl().
				task.setGameId(item.packageMode.gameId);
				task.setDownloadUrl(item.packageMode.downloadUrl);
				task.setGameName(item.getGameName());
				task.setPackageName(item.packageMode.packageName);
				task.setIconUrl(item.getIconUrl());
				task.setLaunchAction(item.getLaunchAction());
				task.setGameType(item.getGameType());
				task.setVersionName(item.packageMode.newVersionName);
				task.setVersionCode(item.packageMode.newVersionCode);
				task.setFileSize(item.packageMode.totalSize);
				Log.i("whb", "download game name:" + item.getGameName());
				DownloadManager.startDownload(task, new BestDownloadListener(this, item));
			} else {
				ApplicationBest.pendingDownloads.put(item.getDownloadUrl(), item);
				DialogHelper.showDialog(adapter.owner.getActivity(), 1000, "", item.getDownloadUrl(), "");
			}
			break;
		case 16:
			// 先检查网络状态
			if (!NetworkUtils.isNetworkAvailable(adapter.context)) {
				ToastUtils.showToast(adapter.context, adapter.context.getString(R.string.network_error_hint));
				return;
			}
			// check sdcard availibity
			if (!Environment.MEDIA_MOUNTED
					.equals(Environment.getExternalStorageState())) {
				ToastUtils.showToast(adapter.context, adapter.context.getString(R.string.tip_check_sdcard));
				return;
			}
			// There is no download-URL check here, because the resume is addressed by the stored
			// downloadId.
			if (NetworkUtils.isWifiConnected(adapter.context) || !AppSettings.getInstance().isWifiOnlyDownload()) {
				DownloadManager.resumeDownload(item.packageMode.downloadId, new BestResumeListener(this, item));
			} else {
				ApplicationBest.pendingDownloads.put(item.getDownloadUrl(), item);
			
				DialogHelper.showDialog(adapter.owner.getActivity(), 1000, "", item.getDownloadUrl(), "");
			}
			break;
		case 32:
			// 先检查网络状态
			if (!NetworkUtils.isNetworkAvailable(adapter.context)) {
				ToastUtils.showToast(adapter.context, adapter.context.getString(R.string.network_error_hint));
				return;
			}
			// check sdcard availibity
			if (!Environment.MEDIA_MOUNTED
					.equals(Environment.getExternalStorageState())) {
				ToastUtils.showToast(adapter.context, adapter.context.getString(R.string.tip_check_sdcard));
				return;
			}
			if (NetworkUtils.isWifiConnected(adapter.context) || !AppSettings.getInstance().isWifiOnlyDownload()) {
				// This case restarts with BestRestartRetryListener, while the failCount case below
				// restarts with BestRestartListener.
				DownloadManager.restartDownload(item.packageMode.downloadId, new BestRestartRetryListener(this, item));
			} else {
				ApplicationBest.pendingDownloads.put(item.getDownloadUrl(), item);
			
				DialogHelper.showDialog(adapter.owner.getActivity(), 1000, "", item.getDownloadUrl(), "");
			}
			break;
		case 256:
			// While failCount is 0 or 1, a click only runs the check again. Once it reaches 2,
			// the download is restarted after the network and storage checks.
			if (item.packageMode.failCount < 2) {
				// No network or storage check runs on this path; those checks are reached only
				// once failCount is 2 or more.
				DownloadManager.installDownloaded(item.packageMode.downloadId);
				return;
			}
			// 先检查网络状态
			if (!NetworkUtils.isNetworkAvailable(adapter.context)) {
				ToastUtils.showToast(adapter.context, adapter.context.getString(R.string.network_error_hint));
				return;
			}
			// check sdcard availibity
			if (!Environment.MEDIA_MOUNTED
					.equals(Environment.getExternalStorageState())) {
				ToastUtils.showToast(adapter.context, adapter.context.getString(R.string.tip_check_sdcard));
				return;
			}
			if (NetworkUtils.isWifiConnected(adapter.context) || !AppSettings.getInstance().isWifiOnlyDownload()) {
				DownloadManager.restartDownload(item.packageMode.downloadId, new BestRestartListener(this, item));
			} else {
				ApplicationBest.pendingDownloads.put(item.getDownloadUrl(), item);
			
				DialogHelper.showDialog(adapter.owner.getActivity(), 1000, "", item.getDownloadUrl(), "");
			}
			break;
		case 64:
		case 524288:
			// When diffUpdate is set, the download is checked first. Otherwise the game is
			// installed from the stored file path.
			if (item.packageMode.diffUpdate) {
				DownloadManager.installDownloaded(item.packageMode.downloadId);
			} else {
				DownloadManager.installGame(adapter.owner.getActivity(), item.getGameId(),
						item.getPackageName(), item.packageMode.savePath);
			}
			break;
		// This case always installs from savePath, without testing diffUpdate.
		case 512: {
			DownloadManager.installGame(adapter.owner.getActivity(), item.getGameId(), item.getPackageName(),
					item.packageMode.savePath);
			break;
		}
		case 4:
		case 8:
			long downloadId = item.packageMode.downloadId;
			// A positive id pauses by id. An id of zero or less falls back to pausing by the
			// item's download URL.
			if (downloadId > 0) {
				DownloadManager.pauseDownload(downloadId);
			} else {
				DownloadManager.pauseDownloadByUrl(item.getDownloadUrl());
			}
			break;
		}
	}
}
