/*
 * Turns a tap on a row's status control into a DownloadManager start, pause, resume, restart or
 * install, or into a game launch, depending on the game's packageMode. Failures of the start,
 * resume and restart calls come back through the listener objects created here, and those
 * listeners post to adapter.activity.handler. When the Wi-Fi-only setting blocks a download, the
 * game is stored in adapter.activity.pendingRequests under its download URL.
 * DialogHelper.showDialog is then called with 1000 and that URL instead of downloading.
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
 * Handles taps on one list row's status control, choosing an action by game.packageMode.status.
 * Every branch that starts, resumes or restarts a download checks the same things in the same
 * order: network available, storage mounted, then the mobile-data prompt. Any failed check returns
 * before DownloadManager is called.
 */
class StatusClickListener implements View.OnClickListener {
	/**
	 * Supplies the context for toasts and checks, and the activity whose handler and
	 * pendingRequests are used; the download listeners reach the handler through this field.
	 */
	final AppListAdapter adapter;
	private final GameItem game;
	/**
	 * The row layout is made unclickable when the game has no download URL, and clickable again
	 * once a URL is present.
	 */
	private final LinearLayout itemLayout;

	StatusClickListener(AppListAdapter adapter, GameItem game, LinearLayout itemLayout) {
		this.adapter = adapter;
		this.game = game;
		this.itemLayout = itemLayout;
	}

	@Override
	public void onClick(View view) {
		// With no packageMode there is no status to act on, so only a toast is shown.
		if (game.packageMode != null) {
			// Statuses that are not listed fall to default and do nothing.
			switch (game.packageMode.status) {
			// Statuses 0 and 8192 start a new download built from the GameItem's own getters.
			case 0:
			case 8192:
				if (NetworkUtils.isNetworkAvailable(adapter.context)) {
					String state = Environment.getExternalStorageState();
					if (!"mounted".equals(state)) {
						ToastUtils.showToast(adapter.context, adapter.context
								.getString(R.string.tip_check_sdcard));
						return;
					}
					// A null or empty URL stops here, before the Wi-Fi check, and makes the row
					// unclickable.
					if (game.getDownloadUrl() == null || "".equals(game.getDownloadUrl())) {
						ToastUtils.showToast(adapter.context, adapter.context
								.getString(R.string.tip_missing_download_url));
						itemLayout.setClickable(false);
						return;
					}
					// Clickability is restored here, so a row that was disabled earlier becomes
					// clickable again once the game has a URL.
					itemLayout.setClickable(true);
					// The prompt applies only when Wi-Fi is off and the Wi-Fi-only setting is on;
					// on mobile data with the setting off, the download starts at once.
					if (!NetworkUtils.isWifiConnected(adapter.context)
							&& AppSettings.getInstance().isWifiOnlyDownload()) {
						adapter.activity.pendingRequests.put(game.getDownloadUrl(), game);
						DialogHelper.showDialog(adapter.context,
								1000, "", game.getDownloadUrl(),
								"");
						return;
					}
					DownloadTask task = new DownloadTask();
					task.setGameId(game.getGameId());
					task.setDownloadUrl(game.getDownloadUrl());
					task.setGameName(game.getGameName());
					task.setPackageName(game.getPackageName());
					task.setIconUrl(game.getIconUrl());
					task.setVersionName(game.getVersionName());
					task.setVersionCode(game.getVersionCode());
					task.setDescription(game.getDescription());
					task.setSourceType(game.getSourceType());
					// getSize returns text. A value such as 12345 becomes 12345L, while null or
					// non-numeric text like 12 MB throws NumberFormatException, and the size is
					// then recorded as 0.
					try {
						task.setFileSize(Long.parseLong(game.getSize()));
					} catch (NumberFormatException e) {
						task.setFileSize(0l);
					}

					Log.i("dltrace", "download game name:" + game.getGameName());
					// RecommendDownloadListener reports only a failed start back to the activity.
					DownloadManager.startDownload(task, new RecommendDownloadListener(
							this, game));
				} else {
					ToastUtils.showToast(adapter.context, adapter.context
							.getString(R.string.network_error_hint));
				}
				break;

			case 4:// 暂停
			case 8: // 等待中
				// No network or storage check is made before pausing. A positive downloadId pauses
				// by id; an id of 0 or below falls back to pausing by URL.
				long id = game.packageMode.downloadId;
				if (id > 0) {
					DownloadManager.pauseDownload(id);
				} else {
					DownloadManager.pauseDownloadByUrl(game.getDownloadUrl());
				}
				break;

			case 16:// 继续
				// Resume makes no URL check; it goes by packageMode.downloadId alone, and a
				// failure is reported through ResumeListener.
				if (NetworkUtils.isNetworkAvailable(adapter.context)) {
					String state = Environment.getExternalStorageState();
					if (!"mounted".equals(state)) {
						ToastUtils.showToast(adapter.context, adapter.context
								.getString(R.string.tip_check_sdcard));
						return;
					}
					if ((!NetworkUtils.isWifiConnected(adapter.context) && AppSettings
							.getInstance().isWifiOnlyDownload())) {
						adapter.activity.pendingRequests.put(game.getDownloadUrl(), game);
						DialogHelper.showDialog(adapter.context,
								1000, "", game.getDownloadUrl(),
								"");
						return;
					}
					DownloadManager.resumeDownload(game.packageMode.downloadId,
							new ResumeListener(this, game));
				} else {
					ToastUtils.showToast(adapter.context, adapter.context
							.getString(R.string.network_error_hint));
				}
				break;

			case 32: // 再次下载
				// Status 32 runs the same checks as resume, then restarts by downloadId; a failed
				// restart is reported through RestartRetryListener.
				if (NetworkUtils.isNetworkAvailable(adapter.context)) {
					String state = Environment.getExternalStorageState();
					if (!"mounted".equals(state)) {
						ToastUtils.showToast(adapter.context, adapter.context
								.getString(R.string.tip_check_sdcard));
						return;
					}
					if ((!NetworkUtils.isWifiConnected(adapter.context) && AppSettings
							.getInstance().isWifiOnlyDownload())) {
						adapter.activity.pendingRequests.put(game.getDownloadUrl(), game);
						DialogHelper.showDialog(adapter.context,
								1000, "", game.getDownloadUrl(),
								"");
						return;
					}
					DownloadManager.restartDownload(game.packageMode.downloadId,
							new RestartRetryListener(this, game));
				} else {
					ToastUtils.showToast(adapter.context, adapter.context
							.getString(R.string.network_error_hint));
				}
				break;

			case 64:// 安装
			case 524288:
				// diffUpdate decides how the file is found. When false, the saved path is
				// installed; when true, the download is installed by its id.
				if (!game.packageMode.diffUpdate) {
					DownloadManager.installGame(adapter.context, game.getGameId(), game.getPackageName(),
							game.packageMode.savePath);
				} else {
					DownloadManager.installDownloaded(game.packageMode.downloadId);
				}

				break;

			case 256:// 重起
				// With reason 2 or more, status 256 restarts after the usual checks. With a reason
				// below 2, for example 1, it installs the downloaded file by id with no checks.
				if (game.packageMode.reason >= 2) {
					if (NetworkUtils.isNetworkAvailable(adapter.context)) {
						String state = Environment.getExternalStorageState();
						if (!"mounted".equals(state)) {
							ToastUtils.showToast(adapter.context, adapter.context
									.getString(R.string.tip_check_sdcard));
							return;
						}
						if ((!NetworkUtils.isWifiConnected(adapter.context) && AppSettings
								.getInstance().isWifiOnlyDownload())) {
							adapter.activity.pendingRequests.put(game.getDownloadUrl(), game);
							DialogHelper.showDialog(adapter.context,
									1000, "", game.getDownloadUrl(),
									"");
							return;
						}
						// A failed restart from this branch is reported by RestartListener, not
						// RestartRetryListener.
						DownloadManager.restartDownload(game.packageMode.downloadId,
								new RestartListener(this, game));
					} else {
						ToastUtils.showToast(adapter.context, adapter.context
								.getString(R.string.network_error_hint));
					}
				} else {
					DownloadManager.installDownloaded(game.packageMode.downloadId);
				}
				break;

			case 512:// 保留并安装
				// Status 512 always installs from savePath, whatever diffUpdate holds.
				DownloadManager.installGame(adapter.context, game.getGameId(), game.getPackageName(),
						game.packageMode.savePath);
				break;

			case 4096: // 打开
				// Opening launches the installed package with the game's launch action, and no
				// network or storage check is made.
				GameLauncher launcher = new GameLauncher(adapter.context,
						game.getPackageName(), game.getLaunchAction(),
						game.getGameId(), false);
				launcher.launch();
				break;

			// Status 16384 repeats the status 0 checks, including the URL check, but builds its
			// task differently.
			case 16384:
				if (NetworkUtils.isNetworkAvailable(adapter.context)) {
					String state = Environment.getExternalStorageState();
					if (!"mounted".equals(state)) {
						ToastUtils.showToast(adapter.context, adapter.context
								.getString(R.string.tip_check_sdcard));
						return;
					}
					if (game.getDownloadUrl() == null || "".equals(game.getDownloadUrl())) {
						ToastUtils.showToast(adapter.context, adapter.context
								.getString(R.string.tip_missing_download_url));
						itemLayout.setClickable(false);
						return;
					}
					itemLayout.setClickable(true);
					if (!NetworkUtils.isWifiConnected(adapter.context)
							&& AppSettings.getInstance().isWifiOnlyDownload()) {
						adapter.activity.pendingRequests.put(game.getDownloadUrl(), game);
						DialogHelper.showDialog(adapter.context,
								1000, "", game.getDownloadUrl(),
								"");
						return;
					}
					// Unlike status 0, this task takes its id, URL, package, description, source
					// and size from packageMode. The size is used as stored, with no parsing.
					DownloadTask task = new DownloadTask();
					task.setGameId(game.packageMode.gameId);
					task.setDownloadUrl(game.packageMode.downloadUrl);
					task.setGameName(game.getGameName());
					task.setPackageName(game.packageMode.packageName);
					task.setIconUrl(game.getIconUrl());
					task.setVersionName(game.getVersionName());
					task.setVersionCode(game.getVersionCode());
					task.setDescription(game.packageMode.description);
					task.setSourceType(game.packageMode.sourceType);
					task.setFileSize(game.packageMode.totalSize);

					Log.i("dltrace", "download game name:" + game.getGameName());
					// SearchDownloadListener reports a failed start from this branch.
					DownloadManager.startDownload(task,
							new SearchDownloadListener(this, game));
				} else {
					ToastUtils.showToast(adapter.context, adapter.context
							.getString(R.string.network_error_hint));
				}
				break;

			default:
				break;
			}
		} else {
			// The toast joins the game name with a fixed suffix; a game named Chess shows Chess no
			// status.
			ToastUtils.showToast(adapter.context, game.getGameName() + " no status");
		}
	}

}
