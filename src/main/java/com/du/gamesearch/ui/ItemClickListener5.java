/*
 * Handles a click on one game row of DevMoreGamesAdapter by branching on the item's package
 * status. Depending on the status it starts, pauses, resumes or restarts a download through
 * DownloadManager, installs a file, or launches the game. Download branches first check storage.
 * They then either act at once or, when Wi-Fi is off and only Wi-Fi downloads are allowed, park
 * the item in the activity's pendingDownloads map under its download URL and open dialog 1000.
 * Results of started or resumed downloads come back through the listener objects created here,
 * which reach the activity's handler through the package-visible owner field.
 */
package com.du.gamesearch.ui;

import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.du.gamesearch.R;
import com.du.gamesearch.app.AppSettings;
import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.app.GameLauncher;
import com.du.gamesearch.mode.DownloadTask;
import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.tools.NetworkUtils;
import com.du.gamesearch.view.DialogHelper;

class ItemClickListener5 implements OnClickListener {
	/**
	 * Package-visible so the result listeners can reach owner.activity.handler through it.
	 */
	final DevMoreGamesAdapter owner;
	private final GameItem item;
	/**
	 * Row view that is made unclickable when the item has no download URL and clickable again when
	 * it has one.
	 */
	private final LinearLayout itemLayout;

	ItemClickListener5(DevMoreGamesAdapter owner, GameItem item, LinearLayout itemLayout) {
		this.owner = owner;
		this.item = item;
		this.itemLayout = itemLayout;
	}

	@Override
	public void onClick(View v) {
		// Without packageMode there is no status to branch on, so the click only shows a toast
		// with the game name and stops.
		if (item.packageMode == null) {
			ToastUtils.showToast(owner.context, item.getGameName() + " no status");
			return;
		}
		
		switch (item.packageMode.status) {
		case 0:
		case 8192:
			// Both this utility check and the external storage state must pass; either failure
			// shows the same SD-card toast and ends the click before any download call.
			if (!NetworkUtils.isSdcardReady(owner.context)) {
				ToastUtils.showToast(owner.context, owner.activity.getString(R.string.tip_check_sdcard));
				return;
			}

			if (!Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				ToastUtils.showToast(owner.context, owner.activity.getString(R.string.tip_check_sdcard));
				return;
			}

			// A null or empty URL shows a toast and turns the row's clickability off; when a URL
			// is present the next line turns it back on.
			if (null == item.getDownloadUrl() || "".equals(item.getDownloadUrl())) {
				ToastUtils.showToast(owner.context, owner.activity.getString(R.string.tip_missing_download_url));
				itemLayout.setClickable(false);
				return;
			}

			itemLayout.setClickable(true);
			
			// The download goes ahead now when Wi-Fi is connected or the wifi-only setting is off.
			// For example, on mobile data with wifi-only on, the else branch defers it instead.
			if (NetworkUtils.isWifiConnected(owner.context)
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
				// The size string may not parse: Long.parseLong throws NumberFormatException for
				// null or for text such as "12MB", and the task then gets size 0.
				try {
					long size = Long.parseLong(item.getSize());
					task.setFileSize(size);
				} catch (NumberFormatException e) {
					task.setFileSize(0L);
				}

				Log.i("GameDownload", "download game name:" + item.getGameName());
				DownloadManager.startDownload(task, new ItemDownloadResultListener(this, item));
			} else {
				// Deferred path: the item waits in pendingDownloads keyed by its download URL, and
				// the same URL is passed to the dialog.
				owner.activity.pendingDownloads.put(item.getDownloadUrl(), item);
				DialogHelper.showDialog(owner.context, 1000, "", item.getDownloadUrl(), "");
			}
			
			break;
		case 4:
		case 8:
			// A positive downloadId pauses by id; 0 or a negative id falls back to pausing by the
			// item's URL.
			long id = item.packageMode.downloadId;
			if (id > 0)
				DownloadManager.pauseDownload(id);
			else
				DownloadManager.pauseDownloadByUrl(item.getDownloadUrl());
			break;
		case 16:
			// Resumes by downloadId after the storage and network checks; unlike statuses 0 and
			// 8192, this branch does not check the download URL.
			if (!NetworkUtils.isSdcardReady(owner.context)) {
				ToastUtils.showToast(owner.context, owner.activity.getString(R.string.tip_check_sdcard));
				return;
			}

			if (!Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				ToastUtils.showToast(owner.context, owner.activity.getString(R.string.tip_check_sdcard));
				return;
			}

			if (NetworkUtils.isWifiConnected(owner.context)
					|| !AppSettings.getInstance().isWifiOnlyDownload()) {
				DownloadManager.resumeDownload(item.packageMode.downloadId,
						new ItemResumeResultListener(this, item));
			} else {
				owner.activity.pendingDownloads.put(item.getDownloadUrl(), item);
				DialogHelper.showDialog(owner.context, 1000, "", item.getDownloadUrl(), "");
			}
			
			break;
		case 32:
			// Same gate as resume, but the existing download record is restarted rather than
			// continued.
			if (!NetworkUtils.isSdcardReady(owner.context)) {
				ToastUtils.showToast(owner.context, owner.activity.getString(R.string.tip_check_sdcard));
				return;
			}

			if (!Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				ToastUtils.showToast(owner.context, owner.activity.getString(R.string.tip_check_sdcard));
				return;
			}

			if (NetworkUtils.isWifiConnected(owner.context)
					|| !AppSettings.getInstance().isWifiOnlyDownload()) {
				DownloadManager.restartDownload(item.packageMode.downloadId,
						new RestartDownloadListener(this, item));
			} else {
				owner.activity.pendingDownloads.put(item.getDownloadUrl(), item);
				DialogHelper.showDialog(owner.context, 1000, "", item.getDownloadUrl(), "");
			}
			
			break;
		case 64:
		case 524288:
			// Without diffUpdate, the file at savePath is installed through installGame; with it,
			// the download record is installed by its id.
			if (!item.packageMode.diffUpdate) {
				DownloadManager.installGame(owner.context, item.getGameId(), item.getPackageName(), item.packageMode.savePath);
			} else {
				DownloadManager.installDownloaded(item.packageMode.downloadId);
			}
			break;
		case 256:
			// A failCount below 2 only opens the game. From 2 up, the click restarts the
			// download as an update, after the same storage and network checks.
			if (item.packageMode.failCount < 2) {
				DownloadManager.installDownloaded(item.packageMode.downloadId);
				return;
			}

			if (!NetworkUtils.isSdcardReady(owner.context)) {
				ToastUtils.showToast(owner.context, owner.activity.getString(R.string.tip_check_sdcard));
				return;
			}

			if (!Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				ToastUtils.showToast(owner.context, owner.activity.getString(R.string.tip_check_sdcard));
				return;
			}

			if (NetworkUtils.isWifiConnected(owner.context)
					|| !AppSettings.getInstance().isWifiOnlyDownload()) {
				DownloadManager.restartDownload(item.packageMode.downloadId,
						new RestartDownloadListener(this, item));
			} else {
				owner.activity.pendingDownloads.put(item.getDownloadUrl(), item);
				DialogHelper.showDialog(owner.context, 1000, "", item.getDownloadUrl(), "");
			}
			
			break;
		case 512:
			DownloadManager.installGame(owner.context, item.getGameId(), item.getPackageName(), item.packageMode.savePath);
			break;
		case 4096:
			new GameLauncher(owner.context, item.getPackageName(), item.getLaunchAction(), item.getGameId(), false).launch();
			break;
		case 16384:
			if (!NetworkUtils.isSdcardReady(owner.context)) {
				ToastUtils.showToast(owner.context, owner.activity.getString(R.string.tip_check_sdcard));
				return;
			}

			if (!Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				ToastUtils.showToast(owner.context, owner.activity.getString(R.string.tip_check_sdcard));
				return;
			}

			// This branch checks the item's own URL even though the task below downloads from
			// packageMode.downloadUrl.
			if (null == item.getDownloadUrl() || "".equals(item.getDownloadUrl())) {
				ToastUtils.showToast(owner.context, owner.activity.getString(R.string.tip_missing_download_url));
				itemLayout.setClickable(false);
				return;
			}

			itemLayout.setClickable(true);

			if (NetworkUtils.isWifiConnected(owner.context)
					|| !AppSettings.getInstance().isWifiOnlyDownload()) {
				// the download data comes from the package mode of the item
				DownloadTask task = new DownloadTask();
				task.setGameId(item.packageMode.gameId);
				task.setDownloadUrl(item.packageMode.downloadUrl);
				task.setGameName(item.getGameName());
				task.setPackageName(item.packageMode.packageName);
				task.setIconUrl(item.getIconUrl());
				task.setLaunchAction(item.getLaunchAction());
				task.setGameType(item.getGameType());
				// Version and size come from packageMode's new values, and totalSize is used as
				// is, so nothing is parsed here, unlike the branch for statuses 0 and 8192.
				task.setVersionName(item.packageMode.newVersionName);
				task.setVersionCode(item.packageMode.newVersionCode);
				task.setFileSize(item.packageMode.totalSize);

				Log.i("GameDownload", "download game name:" + item.getGameName());
				DownloadManager.startDownload(task, new ItemDownloadResultListenerAlt(this, item));
			} else {
				// The pending key is the item's own URL, not the packageMode.downloadUrl the task
				// above would have used.
				owner.activity.pendingDownloads.put(item.getDownloadUrl(), item);
				DialogHelper.showDialog(owner.context, 1000, "", item.getDownloadUrl(), "");
			}
			break;
			
		default:
			break;
		}
	}
}
