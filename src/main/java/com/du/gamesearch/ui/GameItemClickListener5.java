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
    final RecommendAdapter adapter;
    private final GameItem game;
    private final LinearLayout layout;

    GameItemClickListener5(RecommendAdapter recommendAdapter, GameItem game,
            LinearLayout layout) {
        super();
        adapter = recommendAdapter;
        this.game = game;
        this.layout = layout;

    }

    @Override
    public void onClick(View v) {
        // The status value picks the action. An item with no appInfo only gets a toast made of its
        // name plus " no status".
        if (game.appInfo != null) {
            switch (game.appInfo.status) {
                // Statuses 0 and 0x2000 start a new download built from the item's own fields. The
                // click is counted before any check, so attempts stopped by the checks below are
                // still tracked.
                case 0:
                case 0x2000: {
                    ClickNumStatistics.trackDownFromHome(adapter.fragment.getActivity(),
                            game.getName());
                    // The checks run in a fixed order: network, then mounted storage, then
                    // download key. The first one that fails shows its toast and ends the click.
                    if (!NetworkUtils.isNetworkConnected(adapter.context)) {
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

                    // A null or empty key also makes the layout unclickable. A click that does
                    // have a key sets it clickable again.
                    if ((game.getDownloadKey() == null) || "".equals(game.getDownloadKey())) {
                        ToastUtils.showToast(adapter.context,
                                adapter.fragment.getString(R.string.network_error_hint));
                        layout.setClickable(false);
                        return;
                    }
                    layout.setClickable(true);

                    if (NetworkUtils.isMobileNetwork(adapter.context)
                            || !AppSettings.getInstance().isConfirmMobileData()) {
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.setPackageName(game.getPackageName());
                        downloadTask.setDownloadKey(game.getDownloadKey());
                        downloadTask.setName(game.getName());
                        downloadTask.setClassName(game.getClassName());
                        downloadTask.setVersionCode(game.getVersionCode());
                        downloadTask.setCategory(game.getCategory());
                        downloadTask.setAction(game.getAction());
                        downloadTask.setDeveloper(game.getDeveloper());
                        downloadTask.setPriority(game.getPriority());

                        // The size text must be a plain whole number. For example, "1048576" gives
                        // 1048576, while "12.5 MB" or null throws NumberFormatException and the
                        // size is recorded as 0.
                        try {
                            long size = Long.parseLong(game.getSizeText());
                            downloadTask.setSize(size);
                        } catch (NumberFormatException e) {
                            downloadTask.setSize(0L);
                        }
                        Log.i("GameDownload", "download game name:" + game.getName());
                        // Only a failed start comes back, through DownloadResultHandler, as
                        // message 1001.
                        DownloadManager.startDownload(downloadTask, new DownloadResultHandler(
                                GameItemClickListener5.this, game));

                        // This is reported whatever the download's outcome turns out to be.
                        DownloadStatistics.reportDlFromHome(adapter.fragment.getActivity()
                                .getApplicationContext(), game.getName());
                    } else {
                        // Otherwise the game waits in pendingGames under its download key, and the
                        // confirm dialog receives that same key.
                        adapter.fragment.pendingGames.put(game.getDownloadKey(), game);
                        DialogHelper.showConfirmDialog(adapter.fragment.getActivity(),
                                1000, "", game.getDownloadKey(), "");
                    }
                }
                    break;

                // Status 0x1000 only launches the game. No network or storage checks apply.
                case 0x1000:
                    new GameLauncher(adapter.context, game.getClassName(), game.getCategory(),
                            game.getPackageName(), game.getAction()).launch();
                    break;

                // Status 0x10 resumes the existing task by appInfo.id after the network and
                // storage checks. There is no download-key check on this path.
                case 0x10: {
                    if (!NetworkUtils.isNetworkConnected(adapter.context)) {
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

                    if (NetworkUtils.isMobileNetwork(adapter.context)
                            || !AppSettings.getInstance().isConfirmMobileData()) {
                        DownloadManager.resumeDownload(game.appInfo.id,
                                new ResumeResultNotifier2(GameItemClickListener5.this, game));
                        return;
                    } else {
                        adapter.fragment.pendingGames.put(game.getDownloadKey(), game);
                        DialogHelper.showConfirmDialog(adapter.fragment.getActivity(),
                                1000, "", game.getDownloadKey(), "");
                    }

                }
                    break;

                // Status 0x20 restarts the existing task by id. RestartResultHandler reports a
                // failed restart.
                case 0x20: {
                    if (!NetworkUtils.isNetworkConnected(adapter.context)) {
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

                    if (NetworkUtils.isMobileNetwork(adapter.context)
                            || !AppSettings.getInstance().isConfirmMobileData()) {
                        DownloadManager.restartDownload(game.appInfo.id,
                                new RestartResultHandler(GameItemClickListener5.this, game));
                        return;
                    } else {
                        adapter.fragment.pendingGames.put(game.getDownloadKey(), game);
                        DialogHelper.showConfirmDialog(adapter.fragment.getActivity(),
                                1000, "", game.getDownloadKey(), "");
                    }

                }
                    break;

                // For 0x40 and 0x80000, the openable flag chooses between launchGame and
                // installApk.
                case 0x40:
                case 0x80000: {
                    if (!game.appInfo.openable) {
                        DownloadManager.launchGame(adapter.fragment.getActivity(),
                                game.getPackageName(), game.getClassName(), game.appInfo.extra);
                    } else {
                        DownloadManager.installApk(game.appInfo.id);
                    }
                }
                    break;

                // A positive id cancels by id. An id of 0 or below falls back to cancelling by
                // download key.
                case 0x4: {
                    long id = game.appInfo.id;
                    if (id > 0) {
                        DownloadManager.cancelDownload(id);
                    } else {
                        DownloadManager.cancelDownload(game.getDownloadKey());
                    }
                }
                    break;

                // Same cancel rule as status 0x4.
                case 0x8:
                    long id = game.appInfo.id;
                    if (id > 0) {
                        DownloadManager.cancelDownload(id);
                    } else {
                        DownloadManager.cancelDownload(game.getDownloadKey());
                    }
                    break;

                // With two or more retries the task is restarted after the usual checks. With
                // fewer retries the id goes to installApk.
                case 0x100: {
                    if (game.appInfo.retryCount >= 2) {
                        if (!NetworkUtils.isNetworkConnected(adapter.context)) {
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

                        if (NetworkUtils.isMobileNetwork(adapter.context)
                                || !AppSettings.getInstance().isConfirmMobileData()) {
                            DownloadManager.restartDownload(game.appInfo.id,
                                    new RestartResultNotifier2(GameItemClickListener5.this, game));
                            return;
                        } else {
                            adapter.fragment.pendingGames.put(game.getDownloadKey(), game);
                            DialogHelper.showConfirmDialog(adapter.fragment.getActivity(),
                                    1000, "", game.getDownloadKey(), "");
                        }
                    } else {
                        DownloadManager.installApk(game.appInfo.id);
                    }
                }
                    break;

                // Status 0x200 launches directly, with no checks.
                case 0x200: {
                    DownloadManager.launchGame(adapter.fragment.getActivity(), game.getPackageName(),
                            game.getClassName(), game.appInfo.extra);
                }
                    break;

                // Status 0x4000 starts a download like status 0, but package, key, class,
                // developer, priority and size come from appInfo, so no size text is parsed. This
                // path neither tracks the click nor reports a download statistic.
                case 0x4000: {
                    if (!NetworkUtils.isNetworkConnected(adapter.context)) {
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

                    if ((game.getDownloadKey() == null) || "".equals(game.getDownloadKey())) {
                        ToastUtils.showToast(adapter.context,
                                adapter.fragment.getString(R.string.network_error_hint));
                        layout.setClickable(false);
                        return;
                    }
                    layout.setClickable(true);

                    if (NetworkUtils.isMobileNetwork(adapter.context)
                            || !AppSettings.getInstance().isConfirmMobileData()) {
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.setPackageName(game.appInfo.packageName);
                        downloadTask.setDownloadKey(game.appInfo.downloadKey);
                        downloadTask.setName(game.getName());
                        downloadTask.setClassName(game.appInfo.className);
                        downloadTask.setVersionCode(game.getVersionCode());
                        downloadTask.setDeveloper(game.appInfo.developer);
                        downloadTask.setCategory(game.getCategory());
                        downloadTask.setAction(game.getAction());
                        downloadTask.setPriority(game.appInfo.priority);
                        downloadTask.setSize(game.appInfo.size);
                        Log.i("GameDownload", "download game name:" + game.getName());
                        DownloadManager.startDownload(downloadTask,
                                new DownloadResultNotifier2(GameItemClickListener5.this, game));
                    } else {
                        adapter.fragment.pendingGames.put(game.getDownloadKey(), game);
                        DialogHelper.showConfirmDialog(adapter.fragment.getActivity(),
                                1000, "", game.getDownloadKey(), "");
                    }
                }
                    break;

                // Any other status ignores the click.
                default:
                    break;
            }

        } else {
            ToastUtils.showToast(adapter.context, game.getName() + " no status");
        }

    }

}
