/*
 * Turns handler messages into list updates for the category screen. Message 1000 refreshes the
 * current adapter, 1001 builds a new adapter over the activity's gameList, and 1002 redraws one
 * visible row from the GameItem in msg.obj and the status of its PackageMode. The handler keeps no
 * list state of its own: it reads and writes the activity's adapter, listView, gameList and
 * pendingRequests fields. A retry row that has failed at least twice is handled differently.
 * There, a 1002 without an error code restarts the download instead of drawing, and
 * RetryDownloadListener sends a failed restart back to the activity's handler as another 1002.
 */
package com.du.gamesearch.ui.application;

import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.du.gamesearch.R;
import com.du.gamesearch.app.AppSettings;
import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.mode.PackageMode;
import com.du.gamesearch.tools.FormatUtils;
import com.du.gamesearch.tools.NetworkUtils;
import com.du.gamesearch.ui.ToastUtils;
import com.du.gamesearch.view.DialogHelper;

/**
 * The class uses the no-argument Handler constructor, so its messages are handled on the looper of
 * the thread that creates it. Every view it touches is reached through the activity.
 */
class ApplicationCategoryHandler extends Handler {
    /**
     * The activity is shared state. handleMessage replaces its adapter and reads its listView,
     * gameList and pendingRequests directly.
     */
    final ApplicationCategorySubActivity activity;

    ApplicationCategoryHandler(ApplicationCategorySubActivity categorySubActivity) {
        this.activity = categorySubActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Message 1000 redraws all rows from the existing adapter. flags is set back to 0 only
        // after the adapter has been notified.
        if (msg.what == 1000) {
            activity.adapter.notifyDataSetChanged();
            activity.adapter.flags = 0;
        } else if (msg.what == 1001) {
            // Message 1001 builds a new AppListAdapter over gameList and attaches it, so every row
            // is rebuilt. The activity is passed as both of the first two adapter arguments.
            activity.adapter = new AppListAdapter(activity, activity, activity.gameList);
            activity.listView.setAdapter(activity.adapter);
        } else if (msg.what == 1002) {
            // A 1002 without an item returns here, so super.handleMessage is not reached.
            if (msg.obj == null) {
                return;
            }
            // Only a row that is currently on screen gets refreshed
            GameItem item = (GameItem) msg.obj;
            // indexOf matches by equals. An item that is no longer in gameList gives -1, which is
            // below any first visible position, so nothing is drawn.
            int pos = activity.gameList.indexOf(item);
            int first = activity.listView.getFirstVisiblePosition();
            int last = activity.listView.getLastVisiblePosition();
            ViewHolder holder = null;
            if (pos >= first && pos <= last) {
                // getChildAt counts from the first visible row. With rows 5 to 12 on screen, the
                // item at position 8 is child 3.
                holder = ((ViewHolder) activity.listView.getChildAt(pos - first).getTag());
            }
            if (holder != null) {
                // These four texts are refreshed before the status switch, even when packageMode
                // turns out to be null. The version view gets the formatted size, and the size
                // view gets the download count plus a label.
                holder.nameText.setText(item.getGameName());
                holder.ratingBar.setProgress((int) item.getRating());
                holder.versionText.setText(FormatUtils.formatFileSizeString(item.getSize()));
                holder.sizeText.setText(item.getDownloadCount()
                        + activity.getResources().getString(
                        R.string.label_download_times_more_rd_games));

                PackageMode pm = item.packageMode;
                if (pm != null) {
                    // Two or more failures switch diff update off on the shared PackageMode
                    // itself. From then on the waiting, paused and resume statuses use the plain
                    // layout and show no diff progress.
                    if (pm.failCount >= 2) {
                        pm.diffUpdate = false;
                    }
                    // Each status chooses which layouts are visible, then sets a label and a
                    // badge. A status not listed here leaves the row's visibility, label and badge
                    // as they were.
                    switch (pm.status) {
                    // Status 0 shows the normal row with the download label and badge.
                    case 0:
                        holder.footerLayout.setVisibility(View.GONE);
                        holder.bottomLayout.setVisibility(View.GONE);
                        holder.ratingBar.setVisibility(View.VISIBLE);
                        holder.actionLayout.setVisibility(View.VISIBLE);
                        holder.topLayout.setVisibility(View.VISIBLE);
                        holder.infoLayout.setVisibility(View.GONE);
                        holder.badgeIcon.setImageResource(R.drawable.icon_download_list);
                        holder.statusText.setText(R.string.label_download);
                        break;

                    case 4:
                        // With diff update on, only the bottom progress area is shown. Otherwise
                        // the normal row appears with only the waiting label and no percentage.
                        if (pm.diffUpdate) {
                            holder.footerLayout.setVisibility(View.GONE);
                            holder.bottomLayout.setVisibility(View.VISIBLE);
                            holder.ratingBar.setVisibility(View.GONE);
                            holder.actionLayout.setVisibility(View.GONE);
                            holder.topLayout.setVisibility(View.GONE);
                            holder.infoLayout.setVisibility(View.GONE);
                            // Diff progress counts the bytes saved by the update as already done.
                            // With totalSize 100 MB, patchSize 40 MB and downloadedSize 30 MB:
                            // saves is 60, savedProgress 60, downloadProgress 30, and progress 90.
                            // The secondary bar shows the 60. Each part is truncated to int before
                            // adding.
                            long saves = pm.totalSize - pm.patchSize;
                            int savedProgress = (int) ((saves * 1.0f / pm.totalSize) * 100);
                            int downloadProgress = (int) ((pm.downloadedSize * 1.0f / pm.totalSize) * 100);
                            int progress = savedProgress + downloadProgress;
                            // The sum is capped at 99 so that a waiting row never shows a full
                            // bar. For example, 65 saved plus 35 downloaded gives 100, which is
                            // drawn as 99.
                            if (progress >= 100) {
                                progress = 99;
                            }
                            // The primary bar holds saved plus downloaded, while the secondary bar
                            // holds only the saved share. The saved part therefore appears as its
                            // own band.
                            holder.secondProgressBar.setProgress(progress);
                            holder.secondProgressBar.setSecondaryProgress(savedProgress);
                            // The row reads as the saved amount, followed by downloadedSize "/"
                            // patchSize across two separate views.
                            holder.dateText.setText(""
                                    + activity.getString(R.string.label_saved)
                                    + FormatUtils.formatFileSize(saves));
                            holder.updateText.setText("/"
                                    + FormatUtils.formatFileSize(pm.patchSize));
                            holder.downloadsText.setText(FormatUtils
                                    .formatFileSize(pm.downloadedSize));
                            holder.statusText.setText(R.string.label_waiting);
                            holder.badgeIcon.setImageResource(R.drawable.icon_waiting_list);
                        } else {
                            // The plain waiting row keeps the rating and action areas visible and
                            // shows no progress numbers.
                            holder.footerLayout.setVisibility(View.GONE);
                            holder.bottomLayout.setVisibility(View.GONE);
                            holder.ratingBar.setVisibility(View.VISIBLE);
                            holder.actionLayout.setVisibility(View.VISIBLE);
                            holder.topLayout.setVisibility(View.VISIBLE);
                            holder.infoLayout.setVisibility(View.GONE);
                            holder.statusText.setText(R.string.label_waiting);
                            holder.badgeIcon.setImageResource(R.drawable.icon_waiting_list);
                        }
                        break;

                    case 8:
                        // This logs the diff flag under the devlog tag each time a paused row is
                        // drawn.
                        Log.i("devlog", "is diff update:" + pm.diffUpdate);
                        // With diff update on, the paused row uses the same arithmetic as the
                        // waiting row, including the cap at 99, and shows the pause label.
                        if (pm.diffUpdate) {
                            holder.footerLayout.setVisibility(View.GONE);
                            holder.bottomLayout.setVisibility(View.VISIBLE);
                            holder.ratingBar.setVisibility(View.GONE);
                            holder.actionLayout.setVisibility(View.GONE);
                            holder.topLayout.setVisibility(View.GONE);
                            holder.infoLayout.setVisibility(View.GONE);
                            long saves = pm.totalSize - pm.patchSize;
                            int savedProgress = (int) ((saves * 1.0f / pm.totalSize) * 100);
                            int downloadProgress = (int) ((pm.downloadedSize * 1.0f / pm.totalSize) * 100);
                            int progress = savedProgress + downloadProgress;
                            if (progress >= 100) {
                                progress = 99;
                            }
                            holder.secondProgressBar.setProgress(progress);
                            holder.secondProgressBar.setSecondaryProgress(savedProgress);
                            holder.dateText.setText(""
                                    + activity.getString(R.string.label_saved)
                                    + FormatUtils.formatFileSize(saves));
                            holder.updateText.setText("/"
                                    + FormatUtils.formatFileSize(pm.patchSize));
                            holder.downloadsText.setText(FormatUtils
                                    .formatFileSize(pm.downloadedSize));
                            holder.statusText.setText(R.string.label_pause);
                            holder.badgeIcon.setImageResource(R.drawable.icon_pause_list);
                        } else {
                            holder.footerLayout.setVisibility(View.GONE);
                            holder.bottomLayout.setVisibility(View.GONE);
                            holder.ratingBar.setVisibility(View.VISIBLE);
                            holder.actionLayout.setVisibility(View.VISIBLE);
                            holder.topLayout.setVisibility(View.VISIBLE);
                            holder.infoLayout.setVisibility(View.GONE);
                            try {
                                // The plain percentage divides by the item's size, not by
                                // pm.totalSize. For example, 25 MB downloaded of a 100 MB item
                                // shows 25%. If this computation throws, the status text keeps
                                // whatever it showed before.
                                int progress = (int) ((pm.downloadedSize * 1.0f / Long
                                        .valueOf(item.getSize()).longValue()) * 100);
                                holder.statusText.setText("" + progress + "%");
                            } catch (Exception e) {
                            }
                            holder.badgeIcon.setImageResource(R.drawable.icon_pause_list);
                        }
                        break;

                    case 16:
                        // This is the same diff layout as the waiting and paused cases, but with
                        // the continue label and resume badge. Here the progress sum is not capped
                        // at 99.
                        if (pm.diffUpdate) {
                            holder.footerLayout.setVisibility(View.GONE);
                            holder.bottomLayout.setVisibility(View.VISIBLE);
                            holder.ratingBar.setVisibility(View.GONE);
                            holder.actionLayout.setVisibility(View.GONE);
                            holder.topLayout.setVisibility(View.GONE);
                            holder.infoLayout.setVisibility(View.GONE);
                            long saves = pm.totalSize - pm.patchSize;
                            int savedProgress = (int) ((saves * 1.0f / pm.totalSize) * 100);
                            int downloadProgress = (int) ((pm.downloadedSize * 1.0f / pm.totalSize) * 100);
                            int progress = savedProgress + downloadProgress;
                            holder.secondProgressBar.setProgress(progress);
                            holder.secondProgressBar.setSecondaryProgress(savedProgress);
                            holder.dateText.setText(""
                                    + activity.getString(R.string.label_saved)
                                    + FormatUtils.formatFileSize(saves));
                            holder.updateText.setText("/"
                                    + FormatUtils.formatFileSize(pm.patchSize));
                            holder.downloadsText.setText(FormatUtils
                                    .formatFileSize(pm.downloadedSize));
                            holder.statusText.setText(R.string.label_continue);
                            holder.badgeIcon.setImageResource(R.drawable.icon_resume_list);
                        } else {
                            holder.footerLayout.setVisibility(View.GONE);
                            holder.bottomLayout.setVisibility(View.GONE);
                            holder.ratingBar.setVisibility(View.VISIBLE);
                            holder.actionLayout.setVisibility(View.VISIBLE);
                            holder.topLayout.setVisibility(View.VISIBLE);
                            holder.infoLayout.setVisibility(View.GONE);
                            try {
                                int progress = (int) ((pm.downloadedSize * 1.0f / Long
                                        .valueOf(item.getSize()).longValue()) * 100);
                                holder.statusText.setText("" + progress + "%");
                            } catch (Exception e) {
                            }
                            holder.badgeIcon.setImageResource(R.drawable.icon_resume_list);
                        }
                        break;

                    case 32:
                        // Status 32 shows the normal row with the retry label and badge. It does
                        // not attempt the restart that status 256 makes.
                        holder.footerLayout.setVisibility(View.GONE);
                        holder.bottomLayout.setVisibility(View.GONE);
                        holder.ratingBar.setVisibility(View.VISIBLE);
                        holder.actionLayout.setVisibility(View.VISIBLE);
                        holder.topLayout.setVisibility(View.VISIBLE);
                        holder.infoLayout.setVisibility(View.GONE);
                        holder.statusText.setText(R.string.label_retry);
                        holder.badgeIcon.setImageResource(R.drawable.icon_retry_list);
                        break;

                    case 64:
                    // Statuses 64 and 524288 share this install row. Status 512 further down draws
                    // the same row.
                    case 524288:
                        holder.footerLayout.setVisibility(View.GONE);
                        holder.bottomLayout.setVisibility(View.GONE);
                        holder.ratingBar.setVisibility(View.VISIBLE);
                        holder.actionLayout.setVisibility(View.VISIBLE);
                        holder.topLayout.setVisibility(View.VISIBLE);
                        holder.infoLayout.setVisibility(View.GONE);
                        holder.statusText.setText(R.string.label_install);
                        holder.badgeIcon.setImageResource(R.drawable.icon_install_list);
                        break;

                    case 128:
                    // Statuses 128 and 262144 share the checking row.
                    case 262144:
                        holder.footerLayout.setVisibility(View.GONE);
                        holder.bottomLayout.setVisibility(View.GONE);
                        holder.ratingBar.setVisibility(View.VISIBLE);
                        holder.actionLayout.setVisibility(View.VISIBLE);
                        holder.topLayout.setVisibility(View.VISIBLE);
                        holder.infoLayout.setVisibility(View.GONE);
                        holder.statusText.setText(R.string.label_checking_diff_update);
                        holder.badgeIcon.setImageResource(R.drawable.icon_checking_list);
                        break;

                    case 256:
                        // From two retries on, this branch acts instead of drawing, and the row
                        // keeps what it showed before. Every 1002 for such an item with no error
                        // code passes through these checks again.
                        // A failed restart comes back with its error code in arg1 and shows retry instead.
                        if (pm.failCount >= 2 && msg.arg1 == 0) {
                            // The network is checked before storage. Each failure only shows a
                            // toast, and the row keeps its earlier look because nothing in this
                            // branch touches the holder.
                            if (NetworkUtils.isNetworkAvailable(activity)) {
                                if (Environment.MEDIA_MOUNTED.equals(Environment
                                        .getExternalStorageState())) {
                                    // The download starts when on Wi-Fi or when the
                                    // wifi-only setting is off. Otherwise the item is kept in
                                    // pendingRequests under its package name, and dialog 1000 is
                                    // shown with that name.
                                    if (NetworkUtils.isWifiConnected(activity)
                                            || !AppSettings.getInstance()
                                                    .isWifiOnlyDownload()) {
                                        // The listener gets this handler and the item, so a failed
                                        // restart can be redrawn for the same GameItem.
                                        DownloadManager.restartDownload(
                                                pm.downloadUrl,
                                                new RetryDownloadListener(this,
                                                        item));
                                    } else {
                                        activity.pendingRequests.put(
                                                item.getPackageName(), item);
                                        DialogHelper.showDialog(
                                                activity,
                                                1000,
                                                "", item.getPackageName(), "");
                                    }
                                } else {
                                    ToastUtils
                                            .showToast(
                                                    activity,
                                                    activity.getString(R.string.tip_check_sdcard));
                                }
                            } else {
                                ToastUtils.showToast(activity,
                                        activity.getString(R.string.network_error_hint));
                            }
                        } else {
                            // This branch covers fewer than two failures, or a restart that came
                            // back with an error code. It shows the bottom area with the retry
                            // label, but it does not rewrite the progress bar or size texts there,
                            // so they keep their last values.
                            holder.footerLayout.setVisibility(View.GONE);
                            holder.bottomLayout.setVisibility(View.VISIBLE);
                            holder.ratingBar.setVisibility(View.GONE);
                            holder.actionLayout.setVisibility(View.GONE);
                            holder.topLayout.setVisibility(View.GONE);
                            holder.infoLayout.setVisibility(View.GONE);
                            holder.statusText.setText(R.string.label_retry);
                            holder.badgeIcon.setImageResource(R.drawable.icon_retry_list);
                        }
                        break;

                    case 512:
                        holder.footerLayout.setVisibility(View.GONE);
                        holder.bottomLayout.setVisibility(View.GONE);
                        holder.ratingBar.setVisibility(View.VISIBLE);
                        holder.actionLayout.setVisibility(View.VISIBLE);
                        holder.topLayout.setVisibility(View.VISIBLE);
                        holder.infoLayout.setVisibility(View.GONE);
                        // This is the same row as statuses 64 and 524288.
                        holder.statusText.setText(R.string.label_install);
                        holder.badgeIcon.setImageResource(R.drawable.icon_install_list);
                        break;

                    case 1024:
                        holder.footerLayout.setVisibility(View.GONE);
                        holder.bottomLayout.setVisibility(View.GONE);
                        holder.ratingBar.setVisibility(View.VISIBLE);
                        holder.actionLayout.setVisibility(View.VISIBLE);
                        holder.topLayout.setVisibility(View.VISIBLE);
                        holder.infoLayout.setVisibility(View.GONE);
                        holder.statusText.setText(R.string.label_installing);
                        holder.badgeIcon.setImageResource(R.drawable.installing);
                        ((AnimationDrawable) holder.badgeIcon.getDrawable()).start();
                        break;

                    case 4096:
                        holder.footerLayout.setVisibility(View.GONE);
                        holder.bottomLayout.setVisibility(View.GONE);
                        holder.ratingBar.setVisibility(View.VISIBLE);
                        holder.actionLayout.setVisibility(View.VISIBLE);
                        holder.topLayout.setVisibility(View.VISIBLE);
                        holder.infoLayout.setVisibility(View.GONE);
                        // Status 4096 shows the normal row with the start label and badge.
                        holder.statusText.setText(R.string.label_start);
                        holder.badgeIcon.setImageResource(R.drawable.icon_start_list);
                        break;

                    case 8192:
                        // Status 8192 switches to the info layout. Tag, description and author are
                        // set INVISIBLE, so they keep their space, whereas status 16384 makes them
                        // visible.
                        holder.footerLayout.setVisibility(View.GONE);
                        holder.bottomLayout.setVisibility(View.GONE);
                        holder.ratingBar.setVisibility(View.GONE);
                        holder.actionLayout.setVisibility(View.GONE);
                        holder.topLayout.setVisibility(View.GONE);
                        holder.infoLayout.setVisibility(View.VISIBLE);
                        holder.tagIcon.setVisibility(View.INVISIBLE);
                        holder.descText.setVisibility(View.INVISIBLE);
                        holder.authorText.setVisibility(View.INVISIBLE);
                        holder.badgeIcon.setImageResource(R.drawable.icon_update_list);
                        holder.statusText.setText(R.string.label_update);
                        // The tip shows the item's size, passed through Long.valueOf and then
                        // formatted.
                        holder.tipText.setText(FormatUtils.formatFileSize(Long
                                .valueOf(item.getSize()).longValue()));
                        // When the version names are equal, their codes are appended so the two
                        // can be told apart. For example, new 1.2 with code 12 and installed 1.2
                        // with code 10 show as 1.2(12) and 1.2(10). A null new name takes the
                        // plain branch.
                        if (pm.newVersionName != null
                                && pm.newVersionName
                                        .equals(pm.installedVersionName)) {
                            holder.footerText.setText(pm.newVersionName + "("
                                    + pm.newVersionCode + ")");
                            holder.extraText.setText(pm.installedVersionName
                                    + "(" + pm.installedVersionCode + ")");
                        } else {
                            holder.footerText.setText(pm.newVersionName);
                            holder.extraText.setText(pm.installedVersionName);
                        }
                        break;
                    case 16384:
                        holder.footerLayout.setVisibility(View.GONE);
                        holder.bottomLayout.setVisibility(View.GONE);
                        holder.ratingBar.setVisibility(View.GONE);
                        holder.actionLayout.setVisibility(View.GONE);
                        holder.topLayout.setVisibility(View.GONE);
                        holder.infoLayout.setVisibility(View.VISIBLE);
                        holder.tagIcon.setVisibility(View.VISIBLE);
                        holder.descText.setVisibility(View.VISIBLE);
                        holder.authorText.setVisibility(View.VISIBLE);
                        // This status shows patchSize beside a totalSize tip, whereas the 8192 row
                        // shows the item size as its tip.
                        holder.authorText.setText(FormatUtils
                                .formatFileSize(pm.patchSize));
                        holder.badgeIcon.setImageResource(R.drawable.icon_update_list);
                        holder.statusText.setText(R.string.label_update);
                        holder.tipText.setText(FormatUtils
                                .formatFileSize(pm.totalSize));
                        // The version text follows the same rule as status 8192.
                        if (pm.newVersionName != null
                                && pm.newVersionName
                                        .equals(pm.installedVersionName)) {
                            holder.footerText.setText(pm.newVersionName + "("
                                    + pm.newVersionCode + ")");
                            holder.extraText.setText(pm.installedVersionName
                                    + "(" + pm.installedVersionCode + ")");
                        } else {
                            holder.footerText.setText(pm.newVersionName);
                            holder.extraText.setText(pm.installedVersionName);
                        }
                        break;
                    // Any other status leaves the row as the earlier text updates left it.
                    default:
                        break;
                    }
                } else {
                    // A visible item without a PackageMode gets a toast with its name, and its row
                    // layout is not changed.
                    ToastUtils.showToast(activity, item.getGameName() + " no status");
                }
            }
        }
        // This runs for every message except a 1002 with no item. The base Handler method does
        // nothing.
        super.handleMessage(msg);
    }
}
