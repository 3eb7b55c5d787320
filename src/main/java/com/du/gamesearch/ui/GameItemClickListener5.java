/*
 * Handles taps on a recommended game's action button and branches on game.packageMode.status to
 * start, resume, restart, pause or install a download, or to launch the game. Paths that fetch
 * data first check the network and mounted external storage. They then act at once when on Wi-Fi
 * or when the Wi-Fi-only setting is off; otherwise they store the game in the fragment's
 * pendingItems and open dialog 1000 with its download key. Results come back through listener
 * objects that hold this instance and post message 1001 to the fragment's uiHandler when an
 * operation fails.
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
import com.du.gamesearch.statistics.ClickNumStatistics;
import com.du.gamesearch.statistics.DownloadStatistics;
import com.du.gamesearch.tools.NetworkUtils;
import com.du.gamesearch.view.DialogHelper;

class GameItemClickListener5 implements View.OnClickListener {
    /**
     * Package-visible so that the result listeners can reach adapter.fragment.uiHandler.
     */
    final RecommendAdapter adapter;
    private final GameItem game;
    /**
     * The row layout whose clickability follows whether the game has a download key.
     */
    private final LinearLayout layout;

    GameItemClickListener5(RecommendAdapter recommendAdapter, GameItem game,
            LinearLayout layout) {
        super();
        adapter = recommendAdapter;
        this.game = game;
        this.layout = layout;

    }

    /**
     * Runs on each tap and reads the live status, so the same row takes different actions as its
     * download moves on.
     */
    @Override
    public void onClick(View v) {
        // The status value picks the action. An item with no packageMode only gets a toast made of its
        // name plus " no status".
        if (game.packageMode != null) {
            switch (game.packageMode.status) {
                case 0:
                case 0x2000: {
                    // The click is tracked before any check, so taps that later fail on network or
                    // storage are still counted.
                    ClickNumStatistics.trackDownFromHome(adapter.fragment.getActivity(),
                            game.getGameName());
                    // The network check comes before the storage check. Each failure shows a toast
                    // and returns without changing the layout.
                    if (!NetworkUtils.isNetworkAvailable(adapter.context)) {
                        ToastUtils.showToast(adapter.context,
                                adapter.fragment.getString(R.string.network_error_hint));
                        return;
                    }

                    String state = Environment.getExternalStorageState();
                    if (!Environment.MEDIA_MOUNTED.equals(state)) {
                        ToastUtils.showToast(adapter.context,
                                adapter.fragment.getString(R.string.tip_check_sdcard));
                        return;
                    }

                    // A null or empty download key gets the network error toast and leaves the
                    // layout unclickable. Any later tap that passes this check makes it clickable
                    // again.
                    if ((game.getDownloadUrl() == null) || "".equals(game.getDownloadUrl())) {
                        ToastUtils.showToast(adapter.context,
                                adapter.fragment.getString(R.string.network_error_hint));
                        layout.setClickable(false);
                        return;
                    }
                    layout.setClickable(true);

                    // Example: on mobile data with Wi-Fi-only on, the condition is false and the
                    // else branch asks for confirmation; on Wi-Fi, or with the setting off, the
                    // download starts now.
                    if (NetworkUtils.isWifiConnected(adapter.context)
                            || !AppSettings.getInstance().isWifiOnlyDownload()) {
                        // Every task field here comes from the game's own getters.
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.setPackageName(game.getPackageName());
                        downloadTask.setDownloadUrl(game.getDownloadUrl());
                        downloadTask.setGameName(game.getGameName());
                        downloadTask.setGameId(game.getGameId());
                        downloadTask.setClassName(game.getClassName());
                        downloadTask.setVersionCode(game.getVersionCode());
                        downloadTask.setCategory(game.getCategory());
                        downloadTask.setAction(game.getAction());
                        downloadTask.setDeveloper(game.getDeveloper());
                        downloadTask.setPriority(game.getPriority());

                        try {
                            // The size text must be a plain integer: "52428800" gives 52428800
                            // bytes, while a null or non-numeric value such as "50MB" throws and
                            // gives size 0.
                            long size = Long.parseLong(game.getSize());
                            downloadTask.setFileSize(size);
                        } catch (NumberFormatException e) {
                            downloadTask.setFileSize(0L);
                        }
                        Log.i("GameDownload", "download game name:" + game.getGameName());
                        // DownloadResultHandler reports only a failed start, as message 1001.
                        DownloadManager.startDownload(downloadTask, new DownloadResultHandler(
                                GameItemClickListener5.this, game));

                        // The statistic is sent right after the start request, before its result
                        // is known.
                        DownloadStatistics.reportDlFromHome(adapter.fragment.getActivity()
                                .getApplicationContext(), game.getGameName());
                    } else {
                        // Otherwise the game waits in pendingItems under its download key, and the
                        // confirm dialog receives that same key.
                        adapter.fragment.pendingItems.put(game.getDownloadUrl(), game);
                        DialogHelper.showDialog(adapter.fragment.getActivity(),
                                1000, "", game.getDownloadUrl(), "");
                    }
                }
                    break;

                case 0x1000:
                    // Launches through GameLauncher with the game's package, action and class
                    // name; no network or storage check is made.
                    new GameLauncher(adapter.context, game.getPackageName(), game.getAction(),
                            game.getClassName(), false).launch();
                    break;

                // Status 0x10 resumes the existing task by packageMode.downloadId after the network and
                // storage checks. There is no download-key check on this path.
                case 0x10: {
                    if (!NetworkUtils.isNetworkAvailable(adapter.context)) {
                        ToastUtils.showToast(adapter.context,
                                adapter.fragment.getString(R.string.network_error_hint));
                        return;
                    }

                    String state = Environment.getExternalStorageState();
                    if (!Environment.MEDIA_MOUNTED.equals(state)) {
                        ToastUtils.showToast(adapter.context,
                                adapter.fragment.getString(R.string.tip_check_sdcard));
                        return;
                    }

                    if (NetworkUtils.isWifiConnected(adapter.context)
                            || !AppSettings.getInstance().isWifiOnlyDownload()) {
                        // ResumeResultNotifier2 posts message 1001 only if the resume fails. The
                        // return skips the break, which has no effect here.
                        DownloadManager.resumeDownload(game.packageMode.downloadId,
                                new ResumeResultNotifier2(GameItemClickListener5.this, game));
                        return;
                    } else {
                        adapter.fragment.pendingItems.put(game.getDownloadUrl(), game);
                        DialogHelper.showDialog(adapter.fragment.getActivity(),
                                1000, "", game.getDownloadUrl(), "");
                    }

                }
                    break;

                case 0x20: {
                    // The same checks as status 0x10, but the existing task is restarted, not
                    // resumed.
                    if (!NetworkUtils.isNetworkAvailable(adapter.context)) {
                        ToastUtils.showToast(adapter.context,
                                adapter.fragment.getString(R.string.network_error_hint));
                        return;
                    }

                    String state = Environment.getExternalStorageState();
                    if (!Environment.MEDIA_MOUNTED.equals(state)) {
                        ToastUtils.showToast(adapter.context,
                                adapter.fragment.getString(R.string.tip_check_sdcard));
                        return;
                    }

                    if (NetworkUtils.isWifiConnected(adapter.context)
                            || !AppSettings.getInstance().isWifiOnlyDownload()) {
                        // RestartResultHandler reports only a failed restart, as message 1001.
                        DownloadManager.restartDownload(game.packageMode.downloadId,
                                new RestartResultHandler(GameItemClickListener5.this, game));
                        return;
                    } else {
                        adapter.fragment.pendingItems.put(game.getDownloadUrl(), game);
                        DialogHelper.showDialog(adapter.fragment.getActivity(),
                                1000, "", game.getDownloadUrl(), "");
                    }

                }
                    break;

                // For 0x40 and 0x80000, the diffUpdate flag chooses between installing the file and
                // merging the patch.
                case 0x40:
                case 0x80000: {
                    // Without the diff flag the saved file at savePath is installed by game id and
                    // package; with it, the finished download is handed over by its id.
                    if (!game.packageMode.diffUpdate) {
                        DownloadManager.installGame(adapter.fragment.getActivity(),
                                game.getGameId(), game.getPackageName(), game.packageMode.savePath);
                    } else {
                        DownloadManager.installDownloaded(game.packageMode.downloadId);
                    }
                }
                    break;

                // A positive id pauses by id. An id of 0 or below falls back to pausing by
                // download key.
                case 0x4: {
                    long id = game.packageMode.downloadId;
                    if (id > 0) {
                        DownloadManager.pauseDownload(id);
                    } else {
                        DownloadManager.pauseDownloadByUrl(game.getDownloadUrl());
                    }
                }
                    break;

                // Same pause rule as status 0x4.
                case 0x8:
                    // The id is read from packageMode at tap time, so a task with id 0 or below is
                    // paused by its download key.
                    long id = game.packageMode.downloadId;
                    if (id > 0) {
                        DownloadManager.pauseDownload(id);
                    } else {
                        DownloadManager.pauseDownloadByUrl(game.getDownloadUrl());
                    }
                    break;

                // failCount decides: 0 or 1 hands the finished download to installDownloaded,
                // while 2 or more restarts the task after the usual checks.
                case 0x100: {
                    if (game.packageMode.failCount >= 2) {
                        if (!NetworkUtils.isNetworkAvailable(adapter.context)) {
                            ToastUtils.showToast(adapter.context,
                                    adapter.fragment.getString(R.string.network_error_hint));
                            return;
                        }
                        String state = Environment.getExternalStorageState();
                        if (!Environment.MEDIA_MOUNTED.equals(state)) {
                            ToastUtils.showToast(adapter.context,
                                    adapter.fragment.getString(R.string.tip_check_sdcard));
                            return;
                        }

                        if (NetworkUtils.isWifiConnected(adapter.context)
                                || !AppSettings.getInstance().isWifiOnlyDownload()) {
                            // RestartResultNotifier2 posts message 1001 when the restart fails.
                            DownloadManager.restartDownload(game.packageMode.downloadId,
                                    new RestartResultNotifier2(GameItemClickListener5.this, game));
                            return;
                        } else {
                            // The pending entry and dialog still use the game's own download key.
                            adapter.fragment.pendingItems.put(game.getDownloadUrl(), game);
                            DialogHelper.showDialog(adapter.fragment.getActivity(),
                                    1000, "", game.getDownloadUrl(), "");
                        }
                    } else {
                        DownloadManager.installDownloaded(game.packageMode.downloadId);
                    }
                }
                    break;

                case 0x200: {
                    // Installs the file at packageMode.savePath with no network, storage or
                    // failCount check.
                    DownloadManager.installGame(adapter.fragment.getActivity(), game.getGameId(),
                            game.getPackageName(), game.packageMode.savePath);
                }
                    break;

                // Status 0x4000 starts a download like status 0, but package, key, class,
                // developer, priority and size come from packageMode, so no size text is parsed. This
                // path neither tracks the click nor reports a download statistic.
                case 0x4000: {
                    if (!NetworkUtils.isNetworkAvailable(adapter.context)) {
                        ToastUtils.showToast(adapter.context,
                                adapter.fragment.getString(R.string.network_error_hint));
                        return;
                    }

                    String state = Environment.getExternalStorageState();
                    if (!Environment.MEDIA_MOUNTED.equals(state)) {
                        ToastUtils.showToast(adapter.context,
                                adapter.fragment.getString(R.string.tip_check_sdcard));
                        return;
                    }

                    // The check, toast and layout change match status 0, and they test the game's
                    // own key even though the task below takes packageMode.downloadUrl.
                    if ((game.getDownloadUrl() == null) || "".equals(game.getDownloadUrl())) {
                        ToastUtils.showToast(adapter.context,
                                adapter.fragment.getString(R.string.network_error_hint));
                        layout.setClickable(false);
                        return;
                    }
                    layout.setClickable(true);

                    if (NetworkUtils.isWifiConnected(adapter.context)
                            || !AppSettings.getInstance().isWifiOnlyDownload()) {
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.setPackageName(game.packageMode.packageName);
                        downloadTask.setDownloadUrl(game.packageMode.downloadUrl);
                        downloadTask.setGameName(game.getGameName());
                        downloadTask.setGameId(game.packageMode.gameId);
                        downloadTask.setClassName(game.packageMode.className);
                        downloadTask.setVersionCode(game.getVersionCode());
                        downloadTask.setDeveloper(game.packageMode.developer);
                        downloadTask.setCategory(game.getCategory());
                        downloadTask.setAction(game.getAction());
                        downloadTask.setPriority(game.packageMode.priority);
                        // totalSize is already numeric, so no parsing or 0 fallback is needed.
                        downloadTask.setFileSize(game.packageMode.totalSize);
                        Log.i("GameDownload", "download game name:" + game.getGameName());
                        // DownloadResultNotifier2 reports a failed start as message 1001.
                        DownloadManager.startDownload(downloadTask,
                                new DownloadResultNotifier2(GameItemClickListener5.this, game));
                    } else {
                        // Parked under game.getDownloadUrl(), not packageMode.downloadUrl.
                        adapter.fragment.pendingItems.put(game.getDownloadUrl(), game);
                        DialogHelper.showDialog(adapter.fragment.getActivity(),
                                1000, "", game.getDownloadUrl(), "");
                    }
                }
                    break;

                // Status values not listed here ignore the tap.
                default:
                    break;
            }

        } else {
            ToastUtils.showToast(adapter.context, game.getGameName() + " no status");
        }

    }

}
