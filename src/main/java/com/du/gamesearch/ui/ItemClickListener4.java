/*
 * Handles a tap on a search result row's download button, choosing the action from
 * item.packageMode.status: a new download, a restart, a resume, a pause, an install or a launch.
 * Before any download action it checks, in this order, for a network, for external storage in the
 * "mounted" state and, for the new-download statuses, for a package name. When Wi-Fi-only
 * downloading is on and Wi-Fi is not connected, no download begins. Instead the item is parked in
 * SearchResultActivity.pendingItems under its package name, and dialog 1000 is shown with that
 * name.
 */
package com.du.gamesearch.ui;

import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;

import com.du.gamesearch.R;
import com.du.gamesearch.app.AppSettings;
import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.app.GameLauncher;
import com.du.gamesearch.mode.DownloadTask;
import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.tools.NetworkUtils;
import com.du.gamesearch.view.DialogHelper;

class ItemClickListener4 implements View.OnClickListener {
	/**
	 * Supplies the context for toasts and checks, and the activity for dialogs and installs.
	 */
	final SearchResultAdapter adapter;
	private final GameItem item;
	/**
	 * The row's button layout. Clicks on it are switched off when the item has no package name and
	 * switched on again when it has one.
	 */
	private final LinearLayout dll;

	ItemClickListener4(SearchResultAdapter adapter, GameItem item, LinearLayout layout) {
		this.adapter = adapter;
		this.item = item;
		this.dll = layout;
	}

	@Override
	public void onClick(View v) {
		// Without a package mode no action can be chosen, so the tap only shows the game name
		// followed by "no status".
		if (item.packageMode == null) {
			ToastUtils.showToast(adapter.context,
					String.valueOf(item.getGameName()) + " no status");

			return;
		}
		switch (item.packageMode.status) {
			// Status 16384 builds its task from packageMode (label, package name, class name,
			// newVersionName, gameId and totalSize as the file size) and reports to
			// DownloadRetryListener. The 0/8192 start further down takes these values from the
			// item itself.
			case 16384:
				if (!NetworkUtils.isNetworkAvailable(adapter.context))
					ToastUtils.showToast(adapter.context,
							adapter.context.getString(R.string.network_error_hint));
				else if (!"mounted".equals(Environment
						.getExternalStorageState()))
					ToastUtils.showToast(adapter.context,
							adapter.context.getString(R.string.tip_check_sdcard));
				else if ((item.getPackageName() == null)
						|| ("".equals(item.getPackageName()))) {
					ToastUtils.showToast(adapter.context, adapter.context
							.getString(R.string.tip_missing_download_url));
					// The layout stays unclickable, so later taps do nothing until
					// setClickable(true) is called on it again.
					this.dll.setClickable(false);
				} else {
					// Restores clicks on a layout that an earlier tap without a package name
					// switched off.
					this.dll.setClickable(true);
					if ((!NetworkUtils.isWifiConnected(adapter.context))
							&& (AppSettings.getInstance().isWifiOnlyDownload())) {
						// The item is parked under its package name, and that same name is handed
						// to dialog 1000.
						SearchResultActivity.pendingItems.put(
								item.getPackageName(), item);

						DialogHelper.showDialog(
								adapter.activity,
								1000,
								"",
								item.getPackageName(), "");
					} else {
						DownloadTask gi = new DownloadTask();
						gi.setLabel(item.packageMode.label);
						gi.setPackageName(item.packageMode.packageName);
						gi.setGameName(item.getGameName());
						gi.setClassName(item.packageMode.className);
						gi.setDownloadUrl(item.getDownloadUrl());
						gi.setCategory(item.getCategory());
						gi.setSavePath(item.getSavePath());
						gi.setVersionName(item.packageMode.newVersionName);
						gi.setGameId(item.packageMode.gameId);
						gi.setFileSize(item.packageMode.totalSize);

						// In both start branches the download URL, category and save path come
						// from the item. Only the label, class name, version, id and size differ
						// in source.
						DownloadManager.startDownload(gi,
								new DownloadRetryListener(this, item));
					}
				}
				break;
			// Status 32 asks DownloadManager to restart the existing download by its id instead of
			// building a new task. This path has no package-name check.
			case 32:
				if (!NetworkUtils.isNetworkAvailable(adapter.context))
					ToastUtils.showToast(adapter.context,
							adapter.context.getString(R.string.network_error_hint));
				else if (!"mounted".equals(Environment
						.getExternalStorageState()))
					ToastUtils.showToast(adapter.context,
							adapter.context.getString(R.string.tip_check_sdcard));
				else {
					if ((!NetworkUtils.isWifiConnected(adapter.context))
							&& (AppSettings.getInstance().isWifiOnlyDownload())) {
						SearchResultActivity.pendingItems.put(
								item.getPackageName(), item);

						DialogHelper.showDialog(
								adapter.activity,
								1000,
								"",
								item.getPackageName(), "");
					} else {
						DownloadManager.restartDownload(
								item.packageMode.downloadId,
								new ReinstallDownloadListener(this, item));
					}
				}
				break;
			case 256:
				// With fewer than two recorded failures (failCount 0 or 1), the download id goes
				// to installDownloaded. From the second failure on, the file is fetched again
				// after the same network, storage and Wi-Fi checks.
				if (item.packageMode.failCount < 2) {
					DownloadManager.installDownloaded(item.packageMode.downloadId);
				} else {
					if (!NetworkUtils.isNetworkAvailable(adapter.context))
						ToastUtils.showToast(adapter.context,
								adapter.context.getString(R.string.network_error_hint));
					else if (!"mounted".equals(Environment
							.getExternalStorageState()))
						ToastUtils.showToast(adapter.context,
								adapter.context.getString(R.string.tip_check_sdcard));
					else if ((!NetworkUtils.isWifiConnected(adapter.context))
							&& (AppSettings.getInstance().isWifiOnlyDownload())) {
						SearchResultActivity.pendingItems.put(
								item.getPackageName(), item);

						DialogHelper.showDialog(
								adapter.activity,
								1000,
								"",
								item.getPackageName(), "");
					} else {
						DownloadManager.restartDownload(
								item.packageMode.downloadId,
								new ReinstallDownloadListener(this, item));
					}

				}

				break;
			case 4:
			case 8:
				// A positive id pauses by id; otherwise the download is paused by its URL.
				if (item.packageMode.downloadId > 0)
					DownloadManager.pauseDownload(item.packageMode.downloadId);
				else {
					DownloadManager.pauseDownloadByUrl(item.getDownloadUrl());
				}
				break;
			case 64:
			case 524288:
				// Non-resumable entries are installed from the saved file; resumable ones are
				// opened by id.
				if (!item.packageMode.diffUpdate)
					DownloadManager.installGame(adapter.activity,
							item.getGameId(), item.getPackageName(),
							item.packageMode.savePath);
				else
					DownloadManager.installDownloaded(item.packageMode.downloadId);
				break;
			// Status 512 always installs from the saved path, whatever diffUpdate holds.
			case 512:
				DownloadManager.installGame(adapter.activity,
						item.getGameId(), item.getPackageName(),
						item.packageMode.savePath);
				break;
			// Status 16 resumes by id. Its callback, ResumeResultCallback3, is built on the
			// activity, not on this listener.
			case 16:
				if (!NetworkUtils.isNetworkAvailable(adapter.context))
					ToastUtils.showToast(adapter.context,
							adapter.context.getString(R.string.network_error_hint));
				else if (!"mounted".equals(Environment
						.getExternalStorageState()))
					ToastUtils.showToast(adapter.context,
							adapter.context.getString(R.string.tip_check_sdcard));
				else {
					if ((!NetworkUtils.isWifiConnected(adapter.context))
							&& (AppSettings.getInstance().isWifiOnlyDownload())) {
						SearchResultActivity.pendingItems.put(
								item.getPackageName(), item);

						DialogHelper.showDialog(
								adapter.activity,
								1000,
								"",
								item.getPackageName(), "");
					} else
						DownloadManager.resumeDownload(
								item.packageMode.downloadId,
								new ResumeResultCallback3(adapter.activity, item));
				}
				break;
			// Statuses 0 and 8192 start a fresh download described entirely by the item's own
			// fields.
			case 0:
			case 8192:
				if (!NetworkUtils.isNetworkAvailable(adapter.context))
					ToastUtils.showToast(adapter.context,
							adapter.context.getString(R.string.network_error_hint));
				else if (!"mounted".equals(Environment
						.getExternalStorageState()))
					ToastUtils.showToast(adapter.context,
							adapter.context.getString(R.string.tip_check_sdcard));
				else if ((item.getPackageName() == null)
						|| ("".equals(item.getPackageName()))) {
					ToastUtils.showToast(adapter.context, adapter.context
							.getString(R.string.tip_missing_download_url));
					this.dll.setClickable(false);
				} else {
					this.dll.setClickable(true);
					if ((!NetworkUtils.isWifiConnected(adapter.context))
							&& (AppSettings.getInstance().isWifiOnlyDownload())) {
						SearchResultActivity.pendingItems.put(
								item.getPackageName(), item);

						DialogHelper.showDialog(
								adapter.activity,
								1000,
								"",
								item.getPackageName(), "");
					} else {
						DownloadTask gi = new DownloadTask();
						gi.setLabel(item.getLabel());
						gi.setPackageName(item.getPackageName());
						gi.setGameName(item.getGameName());
						gi.setClassName(item.getClassName());
						gi.setDownloadUrl(item.getDownloadUrl());
						gi.setCategory(item.getCategory());
						gi.setSavePath(item.getSavePath());
						gi.setVersionName(item.getVersionName());
						gi.setGameId(item.getGameId());
						// Long.parseLong throws NumberFormatException on null as well as on
						// non-numeric text, so either yields size 0 instead of failing the click.
						try {
							gi.setFileSize(Long.parseLong(item.getSize()));
						} catch (NumberFormatException e) {
							gi.setFileSize(0L);
						}
						DownloadManager.startDownload(gi,
								new DownloadStartListener(this, item));
					}
				}
				break;
			// Status 4096 launches the installed game instead of downloading. The final false is
			// passed to GameLauncher as is.
			case 4096:
				GameLauncher launcher = new GameLauncher(adapter.context, item.getPackageName(), item.getLaunchAction(), item.getClassName(), false);
				launcher.launch();
				break;
			// Any other status, such as 128 or 1024, ignores the tap.
			default:
				break;
		}
	}

}
