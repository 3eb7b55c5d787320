/*
 * Keeps the rows of GameRecommendFragement's list in step with download state. A what-1001 message
 * carries a GameItem in obj and a code in arg1. The handler finds that item's row only if it is on
 * screen, refreshes name, rating and size, then picks a layout from packageMode.status, such as a
 * plain row with a label and badge, a bottom patch-progress bar when diffUpdate is set, or an info
 * block with versions. For status 256 it may restart the download itself after network, storage
 * and Wi-Fi checks. A what-1000 message refreshes the adapter and calls the fragment's
 * refreshItems.
 */
package com.du.gamesearch.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.du.gamesearch.R;
import com.du.gamesearch.app.AppSettings;
import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.tools.FormatUtils;
import com.du.gamesearch.tools.NetworkUtils;
import com.du.gamesearch.view.DialogHelper;

class RecommendUpdateHandler extends Handler {

    /**
     * The fragment whose gameListView, gameItems, adapter and pendingItems this handler reads and
     * changes.
     */
    final GameRecommendFragement fragment;

    RecommendUpdateHandler(GameRecommendFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // The download listeners in this package post what 1001 with a GameItem in obj and a
        // result or reason code in arg1.
        if (msg.what == 1001) {
            // A null item ends handling at once, skipping super.handleMessage.
            if (msg.obj == null) {
                return;
            }
            GameItem appInfo = (GameItem) msg.obj;
            // Logs arg1 and the status, writing null when packageMode is missing.
            Log.i("whb", "download error:" + msg.arg1 + ".....status:" + (appInfo.packageMode != null ? appInfo.packageMode.status : null));

            // The code takes the list position as the gameItems index plus one: index 4 is
            // position 5, and an item absent from gameItems (indexOf -1) maps to position 0.
            int index = fragment.gameItems.indexOf(appInfo) + 1;
            // first and last are list positions, in the same numbering as index.
            int first = fragment.gameListView.getFirstVisiblePosition();
            int last = fragment.gameListView.getLastVisiblePosition();

            GameRecommendViewHolder itemHolder = null;
            // getChildAt counts from the first visible row, so with positions 3 to 8 on screen,
            // position 5 is child 2; rows off screen leave itemHolder null and nothing is redrawn.
            if (index >= first && index <= last) {
                View child = fragment.gameListView.getChildAt(index - first);
                // The row's holder comes from the child's tag, so each visible row in range is
                // expected to carry a GameRecommendViewHolder.
                itemHolder = (GameRecommendViewHolder) child.getTag();
            }

            if (itemHolder != null) {
                // Name, rating and size are refreshed before the packageMode check, so they update
                // even when no status is known.
                itemHolder.nameText.setText(appInfo.getGameName());
                // The rating is truncated for setProgress, e.g. 3.7 becomes 3.
                itemHolder.ratingBar.setProgress((int) appInfo.getRating());
                itemHolder.countText.setText(FormatUtils.formatFileSizeString(appInfo.getSize()));

                // With no packageMode the layout is left as it was and a toast names the game.
                if (appInfo.packageMode == null) {
                    ToastUtils.showToast(fragment.getActivity(), appInfo.getGameName() + " no status");
                    return;
                }

                // Two or more failures clear diffUpdate, so this draw uses the full-download
                // layout instead of patch progress and the status-256 branch may restart the
                // download. The flag is changed on the item itself, not just for this draw.
                if (appInfo.packageMode.failCount >= 2) {
                    appInfo.packageMode.diffUpdate = false;
                }

                // The same row is redrawn as the status changes, so most cases set all six section
                // visibilities to avoid leaving sections from the previous state on screen; the
                // 256 restart path and the default case do not.
                switch (appInfo.packageMode.status) {
                    // Plain layout with the download label and badge.
                    case 0:
                        itemHolder.headerLayout.setVisibility(View.GONE);
                        itemHolder.bottomLayout.setVisibility(View.GONE);
                        itemHolder.ratingBar.setVisibility(View.VISIBLE);
                        itemHolder.ratingLayout.setVisibility(View.VISIBLE);
                        itemHolder.downloadLayout.setVisibility(View.VISIBLE);
                        itemHolder.infoLayout.setVisibility(View.GONE);
                        itemHolder.badgeImage.setImageResource(R.drawable.icon_download_list);
                        itemHolder.categoryText.setText(R.string.label_download);
                        break;
                    case 4: {

                        // Without a patch the row shows the waiting label on the plain layout;
                        // with one, the bottom bar shows patch progress.
                        if (!appInfo.packageMode.diffUpdate) {
                            itemHolder.headerLayout.setVisibility(View.GONE);
                            itemHolder.bottomLayout.setVisibility(View.GONE);
                            itemHolder.ratingBar.setVisibility(View.VISIBLE);
                            itemHolder.ratingLayout.setVisibility(View.VISIBLE);
                            itemHolder.downloadLayout.setVisibility(View.VISIBLE);
                            itemHolder.infoLayout.setVisibility(View.GONE);
                            itemHolder.categoryText.setText(R.string.label_waiting);
                            itemHolder.badgeImage.setImageResource(R.drawable.icon_waiting_list);
                        } else {
                            itemHolder.headerLayout.setVisibility(View.GONE);
                            itemHolder.bottomLayout.setVisibility(View.VISIBLE);
                            itemHolder.ratingBar.setVisibility(View.GONE);
                            itemHolder.ratingLayout.setVisibility(View.GONE);
                            itemHolder.downloadLayout.setVisibility(View.GONE);
                            itemHolder.infoLayout.setVisibility(View.GONE);

                            // Example: totalSize 100 MB and patchSize 20 MB give spaceBytes 80 MB
                            // and totalRate 80; with 10 MB downloaded, currProgress is 10 + 80 =
                            // 90. The secondary bar marks the saved share and the primary bar adds
                            // download progress on top, both as a percent of totalSize.
                            long spaceBytes = appInfo.packageMode.totalSize - appInfo.packageMode.patchSize;
                            int totalRate = (int) (spaceBytes * 1.0F / appInfo.packageMode.totalSize * 100);
                            // Each percent is truncated separately before adding, so the bar can
                            // read up to one below the exact share, e.g. 33.9 and 40.9 give 33 +
                            // 40 = 73.
                            int currProgress = (int) (appInfo.packageMode.downloadedSize * 1.0F / appInfo.packageMode.totalSize * 100) + totalRate;
                            itemHolder.updateProgressBar.setProgress(currProgress);
                            itemHolder.updateProgressBar.setSecondaryProgress(totalRate);
                            // The texts show the saved amount, then "/" and the patch size, with
                            // the downloaded amount in tagText.
                            itemHolder.subtitleText.setText(fragment.getString(R.string.label_saved) + FormatUtils.formatFileSize(spaceBytes));
                            itemHolder.priceText.setText("/" + FormatUtils.formatFileSize(appInfo.packageMode.patchSize));
                            itemHolder.tagText.setText(FormatUtils.formatFileSize(appInfo.packageMode.downloadedSize));

                            // The patch bar still puts the waiting label and badge in categoryText
                            // and badgeImage.
                            itemHolder.categoryText.setText(R.string.label_waiting);
                            itemHolder.badgeImage.setImageResource(R.drawable.icon_waiting_list);
                        }
                        break;
                    }
                    case 8: {
                        Log.i("whb", "is diff update:" + appInfo.packageMode.diffUpdate);
                        // Same two layouts as the waiting case, with the pause badge and, on the
                        // plain layout, a percent label.
                        if (!appInfo.packageMode.diffUpdate) {
                            itemHolder.headerLayout.setVisibility(View.GONE);
                            itemHolder.bottomLayout.setVisibility(View.GONE);
                            itemHolder.ratingBar.setVisibility(View.VISIBLE);
                            itemHolder.ratingLayout.setVisibility(View.VISIBLE);
                            itemHolder.downloadLayout.setVisibility(View.VISIBLE);
                            itemHolder.infoLayout.setVisibility(View.GONE);

                            // Any exception while converting the size or computing the percent is
                            // swallowed, leaving categoryText as before. Example: size 2000000
                            // with 500000 downloaded shows 25%.
                            try {
                                long totalBytes = Long.valueOf(appInfo.getSize());
                                int percent = (int) (appInfo.packageMode.downloadedSize * 1.0F / totalBytes * 100);
                                itemHolder.categoryText.setText(percent + "%");
                            } catch (Exception e) {
                            }
                            itemHolder.badgeImage.setImageResource(R.drawable.icon_pause_list);
                        } else {
                            itemHolder.headerLayout.setVisibility(View.GONE);
                            itemHolder.bottomLayout.setVisibility(View.VISIBLE);
                            itemHolder.ratingBar.setVisibility(View.GONE);
                            itemHolder.ratingLayout.setVisibility(View.GONE);
                            itemHolder.downloadLayout.setVisibility(View.GONE);
                            itemHolder.infoLayout.setVisibility(View.GONE);

                            // Patch progress is drawn as in the waiting case, here under the pause
                            // label.
                            long spaceBytes = appInfo.packageMode.totalSize - appInfo.packageMode.patchSize;

                            int totalRate = (int) (spaceBytes * 1.0F / appInfo.packageMode.totalSize * 100);
                            int currProgress = (int) (appInfo.packageMode.downloadedSize * 1.0F / appInfo.packageMode.totalSize * 100) + totalRate;
                            itemHolder.updateProgressBar.setProgress(currProgress);
                            itemHolder.updateProgressBar.setSecondaryProgress(totalRate);
                            itemHolder.subtitleText.setText(fragment.getString(R.string.label_saved) + FormatUtils.formatFileSize(spaceBytes));
                            itemHolder.priceText.setText("/" + FormatUtils.formatFileSize(appInfo.packageMode.patchSize));
                            itemHolder.tagText.setText(FormatUtils.formatFileSize(appInfo.packageMode.downloadedSize));

                            itemHolder.categoryText.setText(R.string.label_pause);
                            itemHolder.badgeImage.setImageResource(R.drawable.icon_pause_list);
                        }
                        break;
                    }
                    case 16: {
                        // Same layouts as the pause case, with the resume badge and, for a patch,
                        // the continue label.
                        if (!appInfo.packageMode.diffUpdate) {
                            itemHolder.headerLayout.setVisibility(View.GONE);
                            itemHolder.bottomLayout.setVisibility(View.GONE);
                            itemHolder.ratingBar.setVisibility(View.VISIBLE);
                            itemHolder.ratingLayout.setVisibility(View.VISIBLE);
                            itemHolder.downloadLayout.setVisibility(View.VISIBLE);
                            itemHolder.infoLayout.setVisibility(View.GONE);

                            // As in the pause case, a failed size conversion leaves the label
                            // unchanged.
                            try {
                                long totalBytes = Long.valueOf(appInfo.getSize());
                                int percent = (int) (appInfo.packageMode.downloadedSize * 1.0F / totalBytes * 100);
                                itemHolder.categoryText.setText(percent + "%");
                            } catch (Exception e) {
                            }
                            itemHolder.badgeImage.setImageResource(R.drawable.icon_resume_list);
                        } else {
                            itemHolder.headerLayout.setVisibility(View.GONE);
                            itemHolder.bottomLayout.setVisibility(View.VISIBLE);
                            itemHolder.ratingBar.setVisibility(View.GONE);
                            itemHolder.ratingLayout.setVisibility(View.GONE);
                            itemHolder.downloadLayout.setVisibility(View.GONE);
                            itemHolder.infoLayout.setVisibility(View.GONE);

                            // Same saved-share and progress math as the waiting case; e.g. 100 MB
                            // total, a 20 MB patch and 5 MB downloaded draw 85 with 80 as the
                            // secondary value.
                            long spaceBytes = appInfo.packageMode.totalSize - appInfo.packageMode.patchSize;

                            int totalRate = (int) (spaceBytes * 1.0F / appInfo.packageMode.totalSize * 100);
                            int currProgress = (int) (appInfo.packageMode.downloadedSize * 1.0F / appInfo.packageMode.totalSize * 100) + totalRate;
                            itemHolder.updateProgressBar.setProgress(currProgress);
                            itemHolder.updateProgressBar.setSecondaryProgress(totalRate);
                            itemHolder.subtitleText.setText(fragment.getString(R.string.label_saved) + FormatUtils.formatFileSize(spaceBytes));
                            itemHolder.priceText.setText("/" + FormatUtils.formatFileSize(appInfo.packageMode.patchSize));
                            itemHolder.tagText.setText(FormatUtils.formatFileSize(appInfo.packageMode.downloadedSize));

                            itemHolder.categoryText.setText(R.string.label_continue);
                            itemHolder.badgeImage.setImageResource(R.drawable.icon_resume_list);
                        }
                        break;
                    }
                    // Plain layout with the retry label.
                    case 32:
                        itemHolder.headerLayout.setVisibility(View.GONE);
                        itemHolder.bottomLayout.setVisibility(View.GONE);
                        itemHolder.ratingBar.setVisibility(View.VISIBLE);
                        itemHolder.ratingLayout.setVisibility(View.VISIBLE);
                        itemHolder.downloadLayout.setVisibility(View.VISIBLE);
                        itemHolder.infoLayout.setVisibility(View.GONE);
                        itemHolder.categoryText.setText(R.string.label_retry);
                        itemHolder.badgeImage.setImageResource(R.drawable.icon_retry_list);
                        break;
                    case 256: {
                        // A failed restart comes back with its error code in arg1 and shows retry instead.
                        if (appInfo.packageMode.failCount >= 2 && msg.arg1 == 0) {
                            // Checks run in order: network, mounted external storage, then the
                            // Wi-Fi-only setting. Each failure shows a hint and breaks out without
                            // restarting, leaving only the name, rating and size refresh on the
                            // row.
                            if (!NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
                                ToastUtils.showToast(fragment.getActivity(), fragment.getString(R.string.network_error_hint));
                                break;
                            }

                            boolean isSdcardEnable = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
                            if (!isSdcardEnable) {
                                ToastUtils.showToast(fragment.getActivity(), fragment.getString(R.string.tip_check_sdcard));
                                break;
                            }

                            // The Wi-Fi-only setting matters only when Wi-Fi is not connected; on
                            // Wi-Fi the restart goes ahead.
                            if (!NetworkUtils.isWifiConnected(fragment.getActivity()) && AppSettings.getInstance().isWifiOnlyDownload()) {
                                // Off Wi-Fi with Wi-Fi-only downloads on, the item is kept in
                                // pendingItems under its package name, and dialog 1000 is shown
                                // for that package instead of downloading.
                                fragment.pendingItems.put(appInfo.getPackageName(), appInfo);
                                DialogHelper.showDialog(fragment.getActivity(), 1000, "", appInfo.getPackageName(), "");
                                break;
                            }

                            // RetryDownloadListener reports only a failed restart; a successful
                            // one posts nothing back from there.
                            DownloadListener retryListener = new RetryDownloadListener(RecommendUpdateHandler.this, appInfo);
                            DownloadManager.restartDownload(appInfo.packageMode.downloadUrl, retryListener);
                        } else {
                            // Otherwise the row shows the retry label with the bottom layout
                            // visible and its progress texts left untouched.
                            itemHolder.headerLayout.setVisibility(View.GONE);
                            itemHolder.bottomLayout.setVisibility(View.VISIBLE);
                            itemHolder.ratingBar.setVisibility(View.GONE);
                            itemHolder.ratingLayout.setVisibility(View.GONE);
                            itemHolder.downloadLayout.setVisibility(View.GONE);
                            itemHolder.infoLayout.setVisibility(View.GONE);

                            itemHolder.categoryText.setText(R.string.label_retry);
                            itemHolder.badgeImage.setImageResource(R.drawable.icon_retry_list);
                        }
                        break;
                    }
                    // Plain layout with the install label; statuses 64 and 524288 below draw the
                    // same.
                    case 512:
                        itemHolder.headerLayout.setVisibility(View.GONE);
                        itemHolder.bottomLayout.setVisibility(View.GONE);
                        itemHolder.ratingBar.setVisibility(View.VISIBLE);
                        itemHolder.ratingLayout.setVisibility(View.VISIBLE);
                        itemHolder.downloadLayout.setVisibility(View.VISIBLE);
                        itemHolder.infoLayout.setVisibility(View.GONE);
                        itemHolder.categoryText.setText(R.string.label_install);
                        itemHolder.badgeImage.setImageResource(R.drawable.icon_install_list);
                        break;
                    case 64:
                    case 524288:
                        itemHolder.headerLayout.setVisibility(View.GONE);
                        itemHolder.bottomLayout.setVisibility(View.GONE);
                        itemHolder.ratingBar.setVisibility(View.VISIBLE);
                        itemHolder.ratingLayout.setVisibility(View.VISIBLE);
                        itemHolder.downloadLayout.setVisibility(View.VISIBLE);
                        itemHolder.infoLayout.setVisibility(View.GONE);
                        itemHolder.categoryText.setText(R.string.label_install);
                        itemHolder.badgeImage.setImageResource(R.drawable.icon_install_list);
                        break;
                    // Plain layout with the start label.
                    case 4096:
                        itemHolder.headerLayout.setVisibility(View.GONE);
                        itemHolder.bottomLayout.setVisibility(View.GONE);
                        itemHolder.ratingBar.setVisibility(View.VISIBLE);
                        itemHolder.ratingLayout.setVisibility(View.VISIBLE);
                        itemHolder.downloadLayout.setVisibility(View.VISIBLE);
                        itemHolder.infoLayout.setVisibility(View.GONE);
                        itemHolder.categoryText.setText(R.string.label_start);
                        itemHolder.badgeImage.setImageResource(R.drawable.icon_start_list);
                        break;
                    case 1024:
                        itemHolder.headerLayout.setVisibility(View.GONE);
                        itemHolder.bottomLayout.setVisibility(View.GONE);
                        itemHolder.ratingBar.setVisibility(View.VISIBLE);
                        itemHolder.ratingLayout.setVisibility(View.VISIBLE);
                        itemHolder.downloadLayout.setVisibility(View.VISIBLE);
                        itemHolder.infoLayout.setVisibility(View.GONE);
                        itemHolder.categoryText.setText(R.string.label_installing);
                        itemHolder.badgeImage.setImageResource(R.drawable.installing);
                        // The installing drawable must be an AnimationDrawable for this cast to
                        // succeed; start() plays its frames on the badge.
                        AnimationDrawable animationDrawable = (AnimationDrawable) itemHolder.badgeImage.getDrawable();
                        animationDrawable.start();
                        break;
                    // Both statuses show the checking-diff-update label on the plain layout.
                    case 128:
                    case 262144:
                        itemHolder.headerLayout.setVisibility(View.GONE);
                        itemHolder.bottomLayout.setVisibility(View.GONE);
                        itemHolder.ratingBar.setVisibility(View.VISIBLE);
                        itemHolder.ratingLayout.setVisibility(View.VISIBLE);
                        itemHolder.downloadLayout.setVisibility(View.VISIBLE);
                        itemHolder.infoLayout.setVisibility(View.GONE);
                        itemHolder.categoryText.setText(R.string.label_checking_diff_update);
                        itemHolder.badgeImage.setImageResource(R.drawable.icon_checking_list);
                        break;
                    case 8192:
                        itemHolder.headerLayout.setVisibility(View.GONE);
                        itemHolder.bottomLayout.setVisibility(View.GONE);
                        // The rating row and download area are hidden here, unlike the plain
                        // layout.
                        itemHolder.ratingBar.setVisibility(View.GONE);
                        itemHolder.ratingLayout.setVisibility(View.GONE);
                        itemHolder.downloadLayout.setVisibility(View.GONE);
                        itemHolder.infoLayout.setVisibility(View.VISIBLE);

                        // Only the info block is shown; INVISIBLE rather than GONE hides the state
                        // image and the two texts while keeping their space in the layout.
                        itemHolder.stateImage.setVisibility(View.INVISIBLE);
                        itemHolder.descriptionText.setVisibility(View.INVISIBLE);
                        itemHolder.titleText.setVisibility(View.INVISIBLE);

                        itemHolder.badgeImage.setImageResource(R.drawable.icon_update_list);
                        // The update badge and label mark both info-block statuses, 8192 and
                        // 16384.
                        itemHolder.categoryText.setText(R.string.label_update);

                        // A non-numeric size string is shown as it is.
                        itemHolder.speedText.setText(FormatUtils.formatFileSizeString(appInfo.getSize()));

                        // Equal version names get their codes appended so the two lines differ,
                        // e.g. "1.2" twice becomes "1.2(10)" and "1.2(12)"; a null installed name
                        // takes the else branch.
                        if (appInfo.packageMode.installedVersionName != null && appInfo.packageMode.installedVersionName.equals(appInfo.packageMode.newVersionName)) {
                            itemHolder.statusText.setText(appInfo.packageMode.installedVersionName + "(" + appInfo.packageMode.installedVersionCode + ")");
                            itemHolder.percentText.setText(appInfo.packageMode.newVersionName + "(" + appInfo.packageMode.newVersionCode + ")");
                        } else {
                            itemHolder.statusText.setText(appInfo.packageMode.installedVersionName);
                            itemHolder.percentText.setText(appInfo.packageMode.newVersionName);
                        }
                        break;
                    // Same info block with all three extra views visible, the patch size in
                    // titleText and the full size in speedText.
                    case 16384: {
                        itemHolder.headerLayout.setVisibility(View.GONE);
                        itemHolder.bottomLayout.setVisibility(View.GONE);
                        itemHolder.ratingBar.setVisibility(View.GONE);
                        itemHolder.ratingLayout.setVisibility(View.GONE);
                        itemHolder.downloadLayout.setVisibility(View.GONE);
                        itemHolder.infoLayout.setVisibility(View.VISIBLE);

                        itemHolder.stateImage.setVisibility(View.VISIBLE);
                        itemHolder.descriptionText.setVisibility(View.VISIBLE);
                        itemHolder.titleText.setVisibility(View.VISIBLE);

                        itemHolder.titleText.setText(FormatUtils.formatFileSize(appInfo.packageMode.patchSize));
                        itemHolder.badgeImage.setImageResource(R.drawable.icon_update_list);
                        itemHolder.categoryText.setText(R.string.label_update);

                        itemHolder.speedText.setText(FormatUtils.formatFileSize(appInfo.packageMode.totalSize));
                        if (appInfo.packageMode.installedVersionName != null && appInfo.packageMode.installedVersionName.equals(appInfo.packageMode.newVersionName)) {
                            itemHolder.statusText.setText(appInfo.packageMode.installedVersionName + "(" + appInfo.packageMode.installedVersionCode + ")");
                            itemHolder.percentText.setText(appInfo.packageMode.newVersionName + "(" + appInfo.packageMode.newVersionCode + ")");
                        } else {
                            itemHolder.statusText.setText(appInfo.packageMode.installedVersionName);
                            itemHolder.percentText.setText(appInfo.packageMode.newVersionName);
                        }
                        break;
                    }
                    // Any other status keeps the previous layout after the name, rating and size
                    // refresh.
                    default:
                        break;
                }
            }
        } else if (msg.what == 1000) {
            // what 1000 has no payload: it notifies the adapter of changed data, resets the
            // adapter's state field to 0 and then calls refreshItems.
            fragment.adapter.notifyDataSetChanged();
            RecommendAdapter recommendAdapter = fragment.adapter;
            recommendAdapter.state = 0;
            fragment.refreshItems();
        }
        // Reached for every code except a 1001 message that returns early on a null item or a
        // missing packageMode.
        super.handleMessage(msg);
    }
}
