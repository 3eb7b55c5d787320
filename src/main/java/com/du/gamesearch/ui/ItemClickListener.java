/*
 * Handles a tap on a game row's action area by switching on item.packageMode.status. Depending on
 * the status it starts, pauses, resumes or restarts a download, installs a package, or launches
 * the game. Before any network action it checks for a connection and for mounted external storage.
 * If downloads are limited to wifi and wifi is off, it puts the item into the shared
 * GameOrderFastRising.pendingIntents, keyed by download URL, and shows dialog 1000 instead of
 * starting anything. Each download call gets a notifier built from this listener, so a failure is
 * posted as 1001 to holder.orderActivity.uiHandler.
 */
package com.du.gamesearch.ui;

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
import com.du.gamesearch.view.DialogHelper;

/**
 * One instance is bound to one item; actionLayout is the view whose clickability is switched off
 * when the item has no download URL.
 */
class ItemClickListener implements View.OnClickListener {
    /**
     * Package-private so the notifier classes can reach the page handler through
     * holder.orderActivity; it also supplies the context for toasts and network checks.
     */
    final GameListAdapter holder;
    private final GameItem item;
    private final LinearLayout actionLayout;
    ItemClickListener(GameListAdapter listAdapter, GameItem gameItem, LinearLayout layout){
        this.holder=listAdapter;
        this.item=gameItem;
        this.actionLayout=layout;
    }
    @Override
    public void onClick(View view) {
        // Without a packageMode there is no status to switch on, so the user only sees the game
        // name followed by " no status".
        if (item.packageMode != null) {
            // Statuses not listed below match no case and the tap does nothing.
            switch (item.packageMode.status) {
                // Statuses 0 and 8192 start a fresh download built from the item's own fields.
                case 0:
                case 8192:
                    if (NetworkUtils.isNetworkAvailable(holder.context)) {
                        // Storage is checked before the URL, so with no card mounted the user sees
                        // the storage tip even if the URL is also missing.
                        if (!"mounted".equals(Environment.getExternalStorageState())) {
                            ToastUtils.showToast(holder.context, holder.context.getString(R.string.tip_check_sdcard));
                            break;
                        }

                        // Both null and "" count as missing; the layout is made unclickable, and
                        // it is made clickable again on a later pass that does find a URL.
                        if (item.getDownloadUrl() == null || "".equals(item.getDownloadUrl())) {
                            ToastUtils.showToast(holder.context, holder.context.getString(R.string.tip_missing_download_url));
                            actionLayout.setClickable(false);
                            break;
                        }

                        actionLayout.setClickable(true);

                        // On a mobile network with wifi-only downloads enabled, ask the user first
                        if (!NetworkUtils.isWifiConnected(holder.context) && AppSettings.getInstance().isWifiOnlyDownload()) {
                            // The static map is shared across the page; a second tap with the same
                            // URL replaces the earlier entry. The same URL is passed to the
                            // dialog.
                            GameOrderFastRising.pendingIntents.put(item.getDownloadUrl(), item);
                            DialogHelper.showDialog(holder.orderActivity.getActivity(), 1000, "", item.getDownloadUrl(), "");

                        } else {
                            DownloadTask downloadTask = new DownloadTask();
                            downloadTask.setGameId(item.getGameId());
                            downloadTask.setDownloadUrl(item.getDownloadUrl());
                            downloadTask.setGameName(item.getGameName());
                            downloadTask.setPackageName(item.getPackageName());
                            downloadTask.setIconUrl(item.getIconUrl());
                            downloadTask.setVersionName(item.getVersionName());
                            downloadTask.setGameType(item.getGameType());
                            downloadTask.setVersionCode(item.getVersionCode());
                            downloadTask.setExtra(item.getExtra());
                            // The size arrives as a string; "12345" becomes 12345L, while a null
                            // or non-numeric value such as "12 MB" falls back to 0.
                            try {
                                downloadTask.setFileSize(Long.parseLong(item.getSize()));
                            } catch (NumberFormatException e) {
                                downloadTask.setFileSize(0L);
                            }
                            Log.i("zyx", "download game name:" + item.getGameName());

                            // The notifier only reacts to a failed start; success is not reported
                            // from here.
                            DownloadManager.startDownload(
                                    downloadTask,
                                    new DownloadResultNotifier(this, item));
                        }
                    } else {
                        ToastUtils.showToast(holder.context, holder.context.getString(R.string.network_error_hint));
                    }
                    break;

                case 4:
                case 8:
                    // A known download id (greater than 0) pauses by id; with id 0 or below, the
                    // pause is looked up by the item's download URL.
                    if (item.packageMode.downloadId > 0)
                        DownloadManager.pauseDownload(item.packageMode.downloadId);
                    else
                        DownloadManager.pauseDownloadByUrl(item.getDownloadUrl());
                    break;
                // Status 16 resumes the existing download id; no URL check is needed because the
                // download record already exists.
                case 16:
                    if (NetworkUtils.isNetworkAvailable(holder.context)) {
                        if (!"mounted".equals(Environment.getExternalStorageState())) {
                            ToastUtils.showToast(holder.context, holder.context.getString(R.string.tip_check_sdcard));
                            break;
                        }

                        if (!NetworkUtils.isWifiConnected(holder.context) && AppSettings.getInstance().isWifiOnlyDownload()) {
                            GameOrderFastRising.pendingIntents.put(item.getDownloadUrl(), item);
                            DialogHelper.showDialog(holder.orderActivity.getActivity(), 1000, "", item.getDownloadUrl(), "");

                        } else {
                            DownloadManager.resumeDownload(item.packageMode.downloadId, new ResumeResultNotifier(this, item));
                        }
                    } else {
                        ToastUtils.showToast(holder.context, holder.context.getString(R.string.network_error_hint));
                    }
                    break;
                // Status 32 restarts the existing download id with the same network, storage and
                // wifi checks; failures go through RestartResultNotifierB.
                case 32:
                    if (NetworkUtils.isNetworkAvailable(holder.context)) {
                        if (!"mounted".equals(Environment.getExternalStorageState())) {
                            ToastUtils.showToast(holder.context, holder.context.getString(R.string.tip_check_sdcard));
                            break;
                        }

                        if (!NetworkUtils.isWifiConnected(holder.context) && AppSettings.getInstance().isWifiOnlyDownload()) {
                            GameOrderFastRising.pendingIntents.put(item.getDownloadUrl(), item);
                            DialogHelper.showDialog(holder.orderActivity.getActivity(), 1000, "", item.getDownloadUrl(),"");

                        } else {
                            DownloadManager.restartDownload(item.packageMode.downloadId, new RestartResultNotifierB(this, item));
                        }
                    } else {
                        ToastUtils.showToast(holder.context, holder.context.getString(R.string.network_error_hint));
                    }
                    break;
                case 64:
                case 524288:
                    // A full package is installed from savePath; a diff update is installed
                    // through its download id instead.
                    if (!item.packageMode.diffUpdate)
                        DownloadManager.installGame(holder.orderActivity.getActivity(), item.getGameId(), item.getPackageName(), item.packageMode.savePath);
                    else
                        DownloadManager.installDownloaded(item.packageMode.downloadId);
                    break;
                case 256:
                    // A failCount of 0 or 1 retries the install from the downloaded file; from 2
                    // onward the file is downloaded again, for example failCount 2 leads to
                    // restartDownload.
                    if (item.packageMode.failCount < 2) {
                        DownloadManager.installDownloaded(item.packageMode.downloadId);
                    } else {
                        if (NetworkUtils.isNetworkAvailable(holder.context)) {
                            if (!"mounted".equals(Environment.getExternalStorageState())) {
                                ToastUtils.showToast(holder.context, holder.context.getString(R.string.tip_check_sdcard));
                                break;
                            }
                            if (!NetworkUtils.isWifiConnected(holder.context) && AppSettings.getInstance().isWifiOnlyDownload()) {
                                GameOrderFastRising.pendingIntents.put(item.getDownloadUrl(), item);
                                DialogHelper.showDialog(
                                        holder.orderActivity.getActivity(), 1000, "",
                                        item.getDownloadUrl(), "");
                            } else {
                                DownloadManager.restartDownload(item.packageMode.downloadId, new RestartResultNotifier(this, item));
                            }
                        } else {
                            ToastUtils.showToast(holder.context, holder.context.getString(R.string.network_error_hint));
                        }
                    }
                    break;
                case 512:
                    // Status 512 always installs from savePath, without the diff-update branch.
                    DownloadManager.installGame(holder.orderActivity.getActivity(), item.getGameId(), item.getPackageName(), item.packageMode.savePath);
                    break;
                case 4096:
                    // Status 4096 launches the installed game; the last argument is passed as
                    // false.
                    GameLauncher mainLauncher = new GameLauncher(holder.context, item.getPackageName(), item.getVersionName(), item.getGameId(), false);
                    mainLauncher.launch();
                    break;
                case 16384:
                    if (NetworkUtils.isNetworkAvailable(holder.context)) {
                        // Environment.MEDIA_MOUNTED holds the same "mounted" value that the other
                        // branches compare as a literal.
                        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                            ToastUtils.showToast(holder.context, holder.context.getString(R.string.tip_check_sdcard));
                            break;
                        }

                        if (item.getDownloadUrl() == null || "".equals(item.getDownloadUrl())) {
                            ToastUtils.showToast(holder.context, holder.context.getString(R.string.tip_missing_download_url));
                            actionLayout.setClickable(false);
                            break;
                        }
                        actionLayout.setClickable(true);
                        if (!NetworkUtils.isWifiConnected(holder.context) && AppSettings.getInstance().isWifiOnlyDownload()) {
                            GameOrderFastRising.pendingIntents.put(item.getDownloadUrl(), item);
                            DialogHelper.showDialog(
                                    holder.orderActivity.getActivity(), 1000, "",
                                    item.getDownloadUrl(), "");
                        } else {
                            // Download using the values stored in the download record
                            DownloadTask downloadTask = new DownloadTask();
                            // The game id, URL, package name, version code, extra and size come
                            // from the packageMode record, while the name, icon, version name and
                            // type still come from the item.
                            downloadTask.setGameId(item.packageMode.gameId);
                            downloadTask.setDownloadUrl(item.packageMode.downloadUrl);
                            downloadTask.setGameName(item.getGameName());
                            downloadTask.setPackageName(item.packageMode.packageName);
                            downloadTask.setIconUrl(item.getIconUrl());
                            downloadTask.setVersionName(item.getVersionName());
                            downloadTask.setGameType(item.getGameType());
                            downloadTask.setVersionCode(item.packageMode.newVersionCode);
                            downloadTask.setExtra(item.packageMode.extra);
                            downloadTask.setFileSize(item.packageMode.totalSize);
                            Log.i("zyx", "download game name:" + item.getGameName());

                            // Uses the B notifier, which reports a failed start the same way as
                            // the status 0 path.
                            DownloadManager.startDownload(
                                    downloadTask,
                                    new DownloadResultNotifierB(this, item));
                        }
                    } else {
                        ToastUtils.showToast(holder.context, holder.context.getString(R.string.network_error_hint));
                    }
                    break;
            }

        } else {
            ToastUtils.showToast(holder.context, item.getGameName() + " no status");
        }
    }

}
