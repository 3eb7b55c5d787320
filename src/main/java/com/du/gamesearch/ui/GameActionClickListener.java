/*
 * Turns a tap on a game's action button into a DownloadManager or GameLauncher call, chosen from
 * the game's packageMode. Every branch that starts, restarts or resumes a transfer first runs the
 * same three checks in the same order: network available, external storage state "mounted", then
 * Wi-Fi or the Wi-Fi-only setting off. The first failing check decides the outcome, so a phone
 * with no network gets the network toast even if storage is also missing. Each transfer call
 * receives a small listener object that posts message 1002 to owner.activity.handler only when the
 * operation fails. Install, launch and pause branches skip all the checks.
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
 * Click handler for one game's action button. It branches on game.packageMode.status to start,
 * resume, restart, install, launch or delete that game's download.
 */
class GameActionClickListener implements View.OnClickListener {
    /**
     * The owning adapter. It supplies the context for toasts and checks, and the activity whose
     * handler, pendingInstalls map and strings the branches use.
     */
    final MoreGamesAdapter owner;
    private final GameItem game;
    /**
     * The row's button layout. It is made clickable again when a package name is present, and
     * unclickable when the package name is null or empty.
     */
    private final LinearLayout layout;

    GameActionClickListener(MoreGamesAdapter moreGamesAdapter, GameItem item, LinearLayout layout) {
        owner = moreGamesAdapter;
        game = item;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // With a null packageMode the switch is skipped and the else branch shows a toast of the
        // game name followed by " no status".
        if (game.packageMode != null) {
            switch(game.packageMode.status) {
            // Starts a new download built mostly from packageMode fields. Example: the network is
            // up but the storage state is "unmounted". The tip_check_sdcard toast is shown, no
            // download starts and the layout's clickable state is left as it was.
            case 16384:
                if (NetworkUtils.isNetworkAvailable(owner.context)) {
                    if ("mounted".equals(Environment.getExternalStorageState())) {
                        // A null or empty package name takes the else branch, which shows a toast
                        // and disables clicks on the layout.
                        if (game.getPackageName() != null && !"".equals(game.getPackageName())) {
                            layout.setClickable(true);
                            // The download starts at once on Wi-Fi, or when the
                            // confirm-download setting is off. Otherwise the game is kept in
                            // pendingInstalls under its package name, and dialog 1000 is shown
                            // with that package name.
                            if (NetworkUtils.isWifiConnected(owner.context) || !AppSettings.getInstance().isWifiOnlyDownload()) {
                                // Id, package name, URL, developer and size come from game.packageMode
                                // here. The 0/8192 branch reads them from the GameItem getters
                                // instead.
                                DownloadTask downloadTask = new DownloadTask();
                                downloadTask.setGameId(game.packageMode.gameId);
                                downloadTask.setPackageName(game.packageMode.packageName);
                                downloadTask.setGameName(game.getGameName());
                                downloadTask.setDownloadUrl(game.packageMode.downloadUrl);
                                downloadTask.setSavePath(game.getSavePath());
                                downloadTask.setVersionName(game.getVersionName());
                                downloadTask.setCategory(game.getCategory());
                                downloadTask.setDeveloper(game.packageMode.developer);
                                downloadTask.setFileSize(game.packageMode.totalSize);
                                downloadTask.setGameType(game.getGameType());
                                Log.i("whb", (new StringBuilder("download game name:")).append(game.getGameName()).toString());
                                // The listener is created with this click listener as its parent,
                                // so a failure can reach owner.activity.handler.
                                DownloadManager.startDownload(downloadTask, new DownloadResultNotifier3(this, game));
                            } else {
                                // The game is parked here so that it can later be looked up by the
                                // package name that dialog 1000 receives.
                                owner.activity.pendingInstalls.put(game.getPackageName(), game);
                                DialogHelper.showDialog(owner.context, 1000, "", game.getPackageName(), "");
                            }
                        } else {
                            ToastUtils.showToast(owner.context, owner.context.getString(R.string.tip_missing_download_url));
                            layout.setClickable(false);
                        }
                    } else {
                        ToastUtils.showToast(owner.context, owner.activity.getString(R.string.tip_check_sdcard));
                    }
                } else {
                    ToastUtils.showToast(owner.context, owner.context.getString(R.string.network_error_hint));
                }
                break;

            case 512:
                // Installs from packageMode.savePath, using the game id and package name, with no
                // network or storage check.
                DownloadManager.installGame(owner.context, game.getGameId(), game.getPackageName(), game.packageMode.savePath);
                break;

            case 256:
                // A failCount of 0 or 1 retries installDownloaded by download id. From 2 upward,
                // the download is restarted instead, behind the usual checks. Example: failCount
                // 2, with network, mounted storage and Wi-Fi, calls restartDownload with a
                // RestartResultListener3.
                if (game.packageMode.failCount < 2) {
                    DownloadManager.installDownloaded(game.packageMode.downloadId);
                } else if (NetworkUtils.isNetworkAvailable(owner.context)) {
                    if ("mounted".equals(Environment.getExternalStorageState())) {
                        if (NetworkUtils.isWifiConnected(owner.context) || !AppSettings.getInstance().isWifiOnlyDownload()) {
                            // Only a failed restart is posted back as message 1002.
                            DownloadManager.restartDownload(game.packageMode.downloadId, new RestartResultListener3(this, game));
                        } else {
                            owner.activity.pendingInstalls.put(game.getPackageName(), game);
                            DialogHelper.showDialog(owner.context, 1000, "", game.getPackageName(), "");
                        }
                    } else {
                        ToastUtils.showToast(owner.context, owner.activity.getString(R.string.tip_check_sdcard));
                    }
                } else {
                    ToastUtils.showToast(owner.context, owner.context.getString(R.string.network_error_hint));
                }
                break;

            case 4096:
                (new GameLauncher(owner.context, game.getPackageName(), game.getLaunchAction(), game.getGameId(), false)).launch();
                break;

            // Cases 4 and 8 both pause. A positive packageMode.downloadId names the download record. Zero or a
            // negative id falls back to pausing by package name.
            case 4:
            // The download id is a long, so the comparison is with 0L.
            case 8:
                if (game.packageMode.downloadId > 0L) {
                    DownloadManager.pauseDownload(game.packageMode.downloadId);
                } else {
                    DownloadManager.pauseDownloadByUrl(game.getPackageName());
                }
                break;

            // Restarts the download by id behind the three checks. Unlike 16384 and 0/8192, this
            // branch has no package-name check and never changes the layout's clickable state.
            case 32:
                if (NetworkUtils.isNetworkAvailable(owner.context)) {
                    if ("mounted".equals(Environment.getExternalStorageState())) {
                        if (NetworkUtils.isWifiConnected(owner.context) || !AppSettings.getInstance().isWifiOnlyDownload()) {
                            // RestartResultNotifier3 posts message 1002 only when the restart
                            // reports false.
                            DownloadManager.restartDownload(game.packageMode.downloadId, new RestartResultNotifier3(this, game));
                        } else {
                            owner.activity.pendingInstalls.put(game.getPackageName(), game);
                            DialogHelper.showDialog(owner.context, 1000, "", game.getPackageName(), "");
                        }
                    } else {
                        ToastUtils.showToast(owner.context, owner.activity.getString(R.string.tip_check_sdcard));
                    }
                } else {
                    ToastUtils.showToast(owner.context, owner.context.getString(R.string.network_error_hint));
                }
                break;

            // Resumes the download with id packageMode.downloadId. Only a failed resume is reported back.
            case 16:
                if (NetworkUtils.isNetworkAvailable(owner.context)) {
                    if ("mounted".equals(Environment.getExternalStorageState())) {
                        if (NetworkUtils.isWifiConnected(owner.context) || !AppSettings.getInstance().isWifiOnlyDownload()) {
                            // The id is passed through without a positivity check, unlike the
                            // pause branch.
                            DownloadManager.resumeDownload(game.packageMode.downloadId, new ResumeResultListener3(this, game));
                        } else {
                            owner.activity.pendingInstalls.put(game.getPackageName(), game);
                            DialogHelper.showDialog(owner.context, 1000, "", game.getPackageName(), "");
                        }
                    } else {
                        ToastUtils.showToast(owner.context, owner.activity.getString(R.string.tip_check_sdcard));
                    }
                } else {
                    ToastUtils.showToast(owner.context, owner.context.getString(R.string.network_error_hint));
                }
                break;

            case 524288:
            // Statuses 524288 and 64 share one install path, which is decided only by
            // packageMode.diffUpdate.
            case 64:
                // If packageMode.diffUpdate is false, the game is installed from its game id and URL.
                // Otherwise it is installed by download id.
                if (!game.packageMode.diffUpdate) {
                    DownloadManager.installGame(owner.context, game.getGameId(), game.getPackageName(), game.packageMode.savePath);
                } else {
                    DownloadManager.installDownloaded(game.packageMode.downloadId);
                }
                break;

            case 0:
            // Starts a fresh download from the GameItem getters, behind the same checks,
            // package-name test and dialog fallback as 16384.
            case 8192:
                if (NetworkUtils.isNetworkAvailable(owner.context)) {
                    if ("mounted".equals(Environment.getExternalStorageState())) {
                        if (game.getPackageName() != null && !"".equals(game.getPackageName())) {
                            layout.setClickable(true);
                            if (NetworkUtils.isWifiConnected(owner.context) || !AppSettings.getInstance().isWifiOnlyDownload()) {
                                DownloadTask dx = new DownloadTask();
                                dx.setGameId(game.getGameId());
                                dx.setPackageName(game.getPackageName());
                                dx.setGameName(game.getGameName());
                                dx.setDownloadUrl(game.getDownloadUrl());
                                dx.setSavePath(game.getSavePath());
                                dx.setVersionName(game.getVersionName());
                                dx.setCategory(game.getCategory());
                                dx.setDeveloper(game.getDeveloper());
                                dx.setGameType(game.getGameType());

                                try {
                                    // getSize is parsed as a long. A null or non-numeric size
                                    // makes parseLong throw NumberFormatException, and the size
                                    // becomes 0. For example, "2048" sets 2048 and "2 MB" sets 0.
                                    dx.setFileSize(Long.parseLong(game.getSize()));
                                } catch (NumberFormatException e) {
                                    dx.setFileSize(0L);
                                }

                                Log.i("whb", (new StringBuilder("download game name:")).append(game.getGameName()).toString());
                                // DownloadResultListener6 reports only a failed start, as message
                                // 1002.
                                DownloadManager.startDownload(dx, new DownloadResultListener6(this, game));
                            } else {
                                owner.activity.pendingInstalls.put(game.getPackageName(), game);
                                DialogHelper.showDialog(owner.context, 1000, "", game.getPackageName(), "");
                            }
                        } else {
                            ToastUtils.showToast(owner.context, owner.context.getString(R.string.tip_missing_download_url));
                            layout.setClickable(false);
                        }
                    } else {
                        ToastUtils.showToast(owner.context, owner.activity.getString(R.string.tip_check_sdcard));
                    }
                } else {
                    ToastUtils.showToast(owner.context, owner.context.getString(R.string.network_error_hint));
                }
                break;

            default:
                // Any other status value does nothing.
                break;
            }
            return;
        } else {
            // String.valueOf turns a null game name into the text "null" instead of throwing.
            ToastUtils.showToast(owner.context, new StringBuilder(String.valueOf(game.getGameName())).append(" no status").toString());
        }

    }
}
