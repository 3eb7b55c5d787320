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

/**
 * Click handler for one search result row, dispatching on the item's download action type. Network
 * branches check connectivity, then external storage, then the mobile-data prompt, and report only
 * the first failure.
 */
class ItemClickListener implements View.OnClickListener {
	final SearchResultAdapter adapter;
	private final GameItem item;
	private final LinearLayout dll;

	ItemClickListener(SearchResultAdapter adapter, GameItem item, LinearLayout layout) {
		this.adapter = adapter;
		this.item = item;
		this.dll = layout;
	}

	@Override
	public void onClick(View v) {
		// Without a download state there is nothing to dispatch on, so the toast only names the
		// item.
		if (item.downloadState == null) {
			ToastUtils.showToast(adapter.mContext,
					String.valueOf(item.getDisplayName()) + " no status");

			return;
		}
		switch (item.downloadState.actionType) {
			case 16384:
				// This branch builds the task from downloadState fields (title, package, class,
				// version, game id, size), unlike the 0/8192 branch, which reads them from the
				// item.
				if (!NetworkUtils.isNetworkAvailable(adapter.mContext))
					ToastUtils.showToast(adapter.mContext,
							adapter.mContext.getString(R.string.network_error_hint));
				else if (!"mounted".equals(Environment
						.getExternalStorageState()))
					ToastUtils.showToast(adapter.mContext,
							adapter.mContext.getString(R.string.tip_check_sdcard));
				else if ((item.getPackageName() == null)
						|| ("".equals(item.getPackageName()))) {
					ToastUtils.showToast(adapter.mContext, adapter.mContext
							.getString(R.string.tip_missing_download_url));
					// A null or empty package name disables the row, so later taps are ignored;
					// the else branch enables it again.
					this.dll.setClickable(false);
				} else {
					this.dll.setClickable(true);
					if ((!NetworkUtils.isWifiConnected(adapter.mContext))
							&& (AppSettings.getInstance().isWifiOnlyDownload())) {
						// On mobile data with prompting on, the item is parked under its package
						// name so the dialog's answer can find it. A later item with the same
						// package replaces the entry.
						SearchResultActivity.pendingItems.put(
								item.getPackageName(), item);

						DialogHelper.showDialog(
								adapter.activity,
								1000,
								"",
								item.getPackageName(), "");
					} else {
						DownloadTask gi = new DownloadTask();
						gi.setTitle(item.downloadState.title);
						gi.setPackageName(item.downloadState.packageName);
						gi.setDisplayName(item.getDisplayName());
						gi.setClassName(item.downloadState.className);
						gi.setDownloadUrl(item.getDownloadUrl());
						gi.setCategory(item.getCategory());
						gi.setSaveDest(item.getSaveDest());
						gi.setVersion(item.downloadState.version);
						gi.setGameId(item.downloadState.gameId);
						gi.setTotalSize(item.downloadState.totalSize);

						DownloadManager.startDownload(gi,
								new DownloadRetryListener(this, item));
					}
				}
				break;
			case 32:
				if (!NetworkUtils.isNetworkAvailable(adapter.mContext))
					ToastUtils.showToast(adapter.mContext,
							adapter.mContext.getString(R.string.network_error_hint));
				else if (!"mounted".equals(Environment
						.getExternalStorageState()))
					ToastUtils.showToast(adapter.mContext,
							adapter.mContext.getString(R.string.tip_check_sdcard));
				else {
					if ((!NetworkUtils.isWifiConnected(adapter.mContext))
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
								item.downloadState.downloadId,
								new ReinstallDownloadListener(this, item));
					}
				}
				break;
			case 256:
				// Below two retries the existing download is just opened; from two on it is
				// restarted, after the same checks as a new download.
				if (item.downloadState.retryCount < 2) {
					DownloadManager.installDownloaded(item.downloadState.downloadId);
				} else {
					if (!NetworkUtils.isNetworkAvailable(adapter.mContext))
						ToastUtils.showToast(adapter.mContext,
								adapter.mContext.getString(R.string.network_error_hint));
					else if (!"mounted".equals(Environment
							.getExternalStorageState()))
						ToastUtils.showToast(adapter.mContext,
								adapter.mContext.getString(R.string.tip_check_sdcard));
					else if ((!NetworkUtils.isWifiConnected(adapter.mContext))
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
								item.downloadState.downloadId,
								new RestartDownloadListener(this, item));
					}

				}

				break;
			case 4:
			case 8:
				// A positive id deletes by id; otherwise the download is removed by package name.
				if (item.downloadState.downloadId > 0)
					DownloadManager.cancelDownload(item.downloadState.downloadId);
				else {
					DownloadManager.cancelDownload(item.getPackageName());
				}
				break;
			case 64:
			case 524288:
				// Non-resumable entries are installed from the saved file; resumable ones are
				// opened by id.
				if (!item.downloadState.resumable)
					DownloadManager.installGame(adapter.activity,
							item.getGameId(), item.getPackageName(),
							item.downloadState.savePath);
				else
					DownloadManager.installDownloaded(item.downloadState.downloadId);
				break;
			case 512:
				DownloadManager.installGame(adapter.activity,
						item.getGameId(), item.getPackageName(),
						item.downloadState.savePath);
				break;
			case 16:
				if (!NetworkUtils.isNetworkAvailable(adapter.mContext))
					ToastUtils.showToast(adapter.mContext,
							adapter.mContext.getString(R.string.network_error_hint));
				else if (!"mounted".equals(Environment
						.getExternalStorageState()))
					ToastUtils.showToast(adapter.mContext,
							adapter.mContext.getString(R.string.tip_check_sdcard));
				else {
					if ((!NetworkUtils.isWifiConnected(adapter.mContext))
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
								item.downloadState.downloadId,
								new ResumeDownloadListener(this, item));
				}
				break;
			case 0:
			case 8192:
				if (!NetworkUtils.isNetworkAvailable(adapter.mContext))
					ToastUtils.showToast(adapter.mContext,
							adapter.mContext.getString(R.string.network_error_hint));
				else if (!"mounted".equals(Environment
						.getExternalStorageState()))
					ToastUtils.showToast(adapter.mContext,
							adapter.mContext.getString(R.string.tip_check_sdcard));
				else if ((item.getPackageName() == null)
						|| ("".equals(item.getPackageName()))) {
					ToastUtils.showToast(adapter.mContext, adapter.mContext
							.getString(R.string.tip_missing_download_url));
					this.dll.setClickable(false);
				} else {
					this.dll.setClickable(true);
					if ((!NetworkUtils.isWifiConnected(adapter.mContext))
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
						gi.setTitle(item.getTitle());
						gi.setPackageName(item.getPackageName());
						gi.setDisplayName(item.getDisplayName());
						gi.setClassName(item.getClassName());
						gi.setDownloadUrl(item.getDownloadUrl());
						gi.setCategory(item.getCategory());
						gi.setSaveDest(item.getSaveDest());
						gi.setVersion(item.getVersion());
						gi.setGameId(item.getGameId());
						// Long.parseLong throws NumberFormatException on null as well as on
						// non-numeric text, so either yields id 0 instead of failing the click.
						try {
							gi.setDownloadId(Long.parseLong(item
									.getDownloadIdText()));
						} catch (NumberFormatException e) {
							gi.setDownloadId(0L);
						}
						DownloadManager.startDownload(gi,
								new DownloadStartListener(this, item));
					}
				}
				break;
			case 4096:
				// Launching needs no network or storage check.
				GameLauncher launcher = new GameLauncher(adapter.mContext,item.getClassName(),item.getCategory(),item.getTitle(),item.getSaveDest());
				launcher.launch();
				break;
			// Any other action type is ignored.
			default:
				break;
		}
	}

}
