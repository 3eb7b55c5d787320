/*
 * Binds a list of game items to rows inflated from one row layout, showing each game's icon, name,
 * rating, size and download count, plus a download button whose icon and label follow the game's
 * package status. getView reuses rows through a MoreGameViewHolder kept in the view tag. It
 * registers one StatusCallback per package name in the activity's cacheMap with DownloadManager,
 * then picks a row arrangement by switching on packageMode.status. Callbacks write fresh
 * PackageMode objects onto the same GameItem instances and post to the activity handler, so the
 * next getView call reads the new status. Diff-update rows share showDiffProgress to draw saved
 * and downloaded shares on one bar.
 */
package com.du.gamesearch.ui;

import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableString;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.du.gamesearch.R;
import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.image.ImageLoaderHelper;
import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.mode.PackageMode;
import com.du.gamesearch.tools.FormatUtils;

import java.util.ArrayList;

class MoreGamesAdapter extends BaseAdapter {
    /**
     * getItemViewType returns only VIEW_TYPE_GAME, which matches getViewTypeCount's count of one;
     * a row of VIEW_TYPE_OTHER would bind no item in getView.
     */
    private final int VIEW_TYPE_GAME = 0;
    private final int VIEW_TYPE_OTHER = 1;

    LayoutInflater inflater;
    /**
     * Raw list read by position in getView and cast to GameItem, so each element must be a
     * GameItem; when the list is null, getCount reports zero rows.
     */
    ArrayList games;

    /**
     * Supplies the shade bitmaps, resources and the context for Formatter and the toast while
     * binding.
     */
    MoreClassGameActivity context;

    int state = 0;

    /**
     * Built once with the default list icon drawable and passed to every icon load in getView.
     */
    DisplayImageOptions defaultIcon = ImageLoaderHelper.buildOptions(R.drawable.game_icon_list_default);

    /**
     * Holds the cacheMap of registered callbacks, the span objects and getString; StatusCallback
     * reaches the activity handler through this field.
     */
    final MoreClassGameActivity activity;

    /**
     * The activity field takes the first argument, while the inflater and context take the second.
     */
    public MoreGamesAdapter(MoreClassGameActivity ar, MoreClassGameActivity activity, ArrayList games) {
        this.activity = ar;
        inflater = LayoutInflater.from(activity);
        this.games = games;
        this.context = activity;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getCount() {
        if (games != null) {
            return games.size();
        } else {
            return 0;
        }
    }

    /**
     * Always returns null, and getItemId always returns 0; getView reads row data straight from
     * games instead.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        int result = VIEW_TYPE_GAME;
        return result;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemViewType = getItemViewType(position);
        GameItem gameItem = null;
        switch (itemViewType) {
            case VIEW_TYPE_GAME: {
                // The raw list needs this cast; an element that is not a GameItem throws
                // ClassCastException here.
                gameItem = (GameItem) games.get(position);
            }
            break;
            default:
                break;
        }
        // A recycled row whose holder has no downloadButtonText is dropped and a new row is
        // inflated, so the binding below can rely on every holder field set in the inflate branch;
        // the tag must be a MoreGameViewHolder or the cast throws.
        if (convertView != null && itemViewType == VIEW_TYPE_GAME
                && ((MoreGameViewHolder) convertView.getTag()).downloadButtonText == null) {
            convertView = null;
        }
        // download list item UI
        MoreGameViewHolder holder;
        if (convertView == null) {
            // Views are looked up only when a row is first inflated; recycled rows take them from
            // the holder stored as the tag, which saves a findViewById pass on each bind.
            holder = new MoreGameViewHolder(activity);
            // Inflated with no parent, so the row is not attached here; the list adds it after
            // getView returns.
            convertView = inflater.inflate(R.layout.item_list_more_games_rd_activity, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_item_list_more_games_rd_act);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name_item_list_more_games_rd_act);
            holder.rating = (RatingBar) convertView.findViewById(R.id.rating_item_list_more_games_rd_act);
            holder.ratingLayout = (LinearLayout) convertView.findViewById(R.id.ll_rating_item_list_more_games_rd_act);
            holder.downloadTimes = (TextView) convertView.findViewById(R.id.tv_downloaded_item_list_more_games_rd_act);
            holder.size = (TextView) convertView.findViewById(R.id.tv_size_item_list_more_games_rd_act);

            holder.downloadProgress = (ProgressBar) convertView.findViewById(R.id.pbra_downlaod_item_list_more_games_rd_act);
            holder.diffProgress = (ProgressBar) convertView.findViewById(R.id.pbra_diff_downlaod_item_list_more_games_rd_act);
            holder.percent = (TextView) convertView.findViewById(R.id.tv_percent_item_list_more_games_rd_act);
            holder.statusText = (TextView) convertView.findViewById(R.id.tv_percent_item_list_more_games_rd_act2);
            holder.currentSize = (TextView) convertView.findViewById(R.id.tv_current_item_list_more_games_rd_act);
            holder.totalSize = (TextView) convertView.findViewById(R.id.tv_total_item_list_more_games_rd_act);
            holder.downloadStatusLayout = (LinearLayout) convertView.findViewById(R.id.ll_download_status_item_list_more_games_rd_act);
            holder.diffStatusLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_diff_download_status_item_list_more_games_rd_act);
            holder.infoLayout = (RelativeLayout) convertView.findViewById(R.id.ll_info_item_list_more_games_rd_act);
            holder.updateDiffLayout = (LinearLayout) convertView.findViewById(R.id.ll_update_diff_msg_item_list_more_games_rd_act);
            holder.downloadButtonText = (TextView) convertView.findViewById(R.id.tv_bt_download_item_list_more_games_rd_act);
            holder.downloadButtonContainer = (RelativeLayout) convertView.findViewById(R.id.rl_tv_bt_download_item_list_more_games_rd_act);
            holder.downloadButton = (LinearLayout) convertView.findViewById(R.id.ll_tv_bt_download_item_list_more_games_rd_act);
            holder.downloadButtonIcon = (ImageView) convertView.findViewById(R.id.iv_download_bt_item_list_more_games_rd_act);
            holder.updateDiffLine = (ImageView) convertView.findViewById(R.id.iv_line_update_diff);
            holder.savedSize = (TextView) convertView.findViewById(R.id.tv_save_size_item_list_more_games_rd_act);
            holder.diffCurrentSize = (TextView) convertView.findViewById(R.id.tv_diff_current_item_list_more_games_rd_act);
            holder.diffTotalSize = (TextView) convertView.findViewById(R.id.tv_diff_total_item_list_more_games_rd_act);
            holder.patchSizeLabel = (TextView) convertView.findViewById(R.id.tv_label_patch_size);
            holder.patchSize = (TextView) convertView.findViewById(R.id.tv_patch_size);
            holder.oldSize = (TextView) convertView.findViewById(R.id.tv_old_size_item_list_more_games_rd_act);
            holder.lowerVersionName = (TextView) convertView.findViewById(R.id.tv_lower_version_name);
            holder.higherVersionName = (TextView) convertView.findViewById(R.id.tv_higher_version_name);
            holder.frontShade = (ImageView) convertView.findViewById(R.id.iv_front_shade_item_list_more_games_rd_act);
            holder.underShade = (ImageView) convertView.findViewById(R.id.iv_under_shade_item_list_more_games_rd_act);
            // The shade bitmaps do not depend on the game, so they are set once per inflated row
            // and kept across reuse.
            holder.frontShade.setImageBitmap(context.getFrontShade());
            holder.underShade.setImageBitmap(context.getUnderShade());
            convertView.setTag(holder);
        } else {
            holder = (MoreGameViewHolder) convertView.getTag();
        }

        // check download update status
        if (itemViewType == VIEW_TYPE_GAME) {
            // register a status listener once per package
            if (!this.activity.cacheMap.keySet().contains(gameItem.getPackageName())) {
                // cacheMap is checked by package name first, so the repeated binds a list performs
                // while scrolling do not stack extra listeners on DownloadManager; the callback
                // keeps the GameItem it was created with and updates that one.
                StatusCallback statusCallback = new StatusCallback(this, gameItem);
                this.activity.cacheMap.put(gameItem.getPackageName(), statusCallback);
                DownloadManager.addPackageListener(statusCallback);

            }

            // The listener is replaced on every bind because a recycled button may still carry the
            // listener of the game it showed before.
            LinearLayout buttonLayout = holder.downloadButton;
            final LinearLayout btDownload = buttonLayout;
            // download click
            buttonLayout.setOnClickListener(new GameActionClickListener(this, gameItem, btDownload));
            ImageLoaderHelper.displayImageWithOptions(gameItem.getIconUrl(), holder.icon, defaultIcon);

            holder.name.setText(gameItem.getGameName());
            // The rating is cast to int, which drops any fraction: 3.7 becomes progress 3.
            holder.rating.setProgress((int) gameItem.getRating());
            holder.size.setText(FormatUtils.formatFileSizeString(gameItem.getSize()));
            // The formatted download count is followed by the localized download-times label.
            holder.downloadTimes.setText(FormatUtils.formatPlusNumber(gameItem.getDownloadCount())
                    + context.getResources().getString(R.string.label_download_times_more_rd_games));
            // Calling equals on the literal also copes with a null game type, which leaves the
            // button visible.
            if ("2".equals(gameItem.getGameType())) {
                // hide the download button for type "2"
                holder.downloadButton.setVisibility(View.INVISIBLE);
            } else {
                holder.downloadButton.setVisibility(View.VISIBLE);
            }
            // get data update UI status
            if (gameItem.packageMode != null) {
                // Each case sets the visibility of every swapped block itself, because a recycled
                // row may be left in any other arrangement; statuses not listed reach default and
                // keep whatever the recycled row last showed.
                switch (gameItem.packageMode.status) {
                    // Status 0 shows the plain info block with the download icon and label.
                    case 0:
                        holder.downloadStatusLayout.setVisibility(View.GONE);
                        holder.diffStatusLayout.setVisibility(View.GONE);
                        holder.rating.setVisibility(View.VISIBLE);
                        holder.ratingLayout.setVisibility(View.VISIBLE);
                        holder.infoLayout.setVisibility(View.VISIBLE);
                        holder.updateDiffLayout.setVisibility(View.GONE);
                        holder.downloadButtonIcon.setImageResource(R.drawable.icon_download_list);
                        holder.statusText.setText(R.string.label_download);

                        break;
                    // Status 4 shows the waiting label; diffUpdate decides whether the diff bar or
                    // the info block appears.
                    case 4:
                        // when there is no patch
                        if (!gameItem.packageMode.diffUpdate) {
                            holder.downloadStatusLayout.setVisibility(View.GONE);
                            holder.diffStatusLayout.setVisibility(View.GONE);
                            holder.rating.setVisibility(View.VISIBLE);
                            holder.ratingLayout.setVisibility(View.VISIBLE);
                            holder.infoLayout.setVisibility(View.VISIBLE);
                            holder.updateDiffLayout.setVisibility(View.GONE);
                            holder.statusText.setText(R.string.label_waiting);
                            holder.downloadButtonIcon.setImageResource(R.drawable.icon_waiting_list);
                            // This break leaves the switch, skipping the diff arrangement below,
                            // which is reached only when diffUpdate is true.
                            break;
                        }
                        holder.downloadStatusLayout.setVisibility(View.GONE);
                        holder.diffStatusLayout.setVisibility(View.VISIBLE);
                        holder.rating.setVisibility(View.GONE);
                        holder.ratingLayout.setVisibility(View.GONE);
                        holder.infoLayout.setVisibility(View.GONE);
                        holder.updateDiffLayout.setVisibility(View.GONE);
                        // diff
                        showDiffProgress(holder, gameItem.packageMode);
                        holder.statusText.setText(R.string.label_waiting);
                        holder.downloadButtonIcon.setImageResource(R.drawable.icon_waiting_list);

                        break;
                    // Status 8 shows the pause icon; without a patch the label is a whole-number
                    // percentage of the full package.
                    case 8:
                        // when there is no patch
                        if (!gameItem.packageMode.diffUpdate) {
                            holder.downloadStatusLayout.setVisibility(View.GONE);
                            holder.diffStatusLayout.setVisibility(View.GONE);
                            holder.rating.setVisibility(View.VISIBLE);
                            holder.ratingLayout.setVisibility(View.VISIBLE);
                            holder.infoLayout.setVisibility(View.VISIBLE);
                            holder.updateDiffLayout.setVisibility(View.GONE);
                            try {
                                {

                                    // The percentage is truncated: 25,600,000 bytes of a size of
                                    // "102400000" gives (int)(0.25 * 100) = 25, shown as "25%". A
                                    // non-numeric size makes Long.valueOf throw, and the catch
                                    // leaves the label as it was, possibly text from a recycled
                                    // row.
                                    holder.statusText.setText((int) (gameItem.packageMode.downloadedSize * 1.0f
                                            / Long.valueOf(gameItem.getSize()).longValue() * 100f)
                                            + "%");
                                }
                            } catch (Exception e) {
                                // size is not a number: keep the previous text
                            }
                            holder.downloadButtonIcon.setImageResource(R.drawable.icon_pause_list);
                            break;
                        }
                        holder.downloadStatusLayout.setVisibility(View.GONE);
                        holder.diffStatusLayout.setVisibility(View.VISIBLE);
                        holder.rating.setVisibility(View.GONE);
                        holder.ratingLayout.setVisibility(View.GONE);
                        holder.infoLayout.setVisibility(View.GONE);
                        holder.updateDiffLayout.setVisibility(View.GONE);
                        // diff
                        long fileSize = gameItem.packageMode.totalSize - gameItem.packageMode.patchSize;
                        int savePerent = (int) (fileSize * 1.0f / gameItem.packageMode.totalSize * 100f);
                        int dowloadPerent = (int) (gameItem.packageMode.downloadedSize * 1.0f / gameItem.packageMode.totalSize * 100f) + savePerent;
                        holder.diffProgress.setProgress(dowloadPerent);
                        holder.diffProgress.setSecondaryProgress(savePerent);
                        holder.savedSize.setText(activity.getString(R.string.label_saved) + FormatUtils.formatFileSize(fileSize));
                        holder.diffTotalSize.setText("/" + FormatUtils.formatFileSize(gameItem.packageMode.patchSize));
                        holder.diffCurrentSize.setText(FormatUtils.formatFileSize(gameItem.packageMode.downloadedSize));
                        // The pause label is set while the diff bar stays visible, unlike the
                        // branch without a patch, which shows a percentage.
                        holder.statusText.setText(R.string.label_pause);
                        holder.downloadButtonIcon.setImageResource(R.drawable.icon_pause_list);

                        break;
                    // Status 16 shows the resume icon with the continue label, or a percentage
                    // when there is no patch.
                    case 16:
                        if (!gameItem.packageMode.diffUpdate) { // when there is no patch
                            holder.downloadStatusLayout.setVisibility(View.GONE);
                            holder.diffStatusLayout.setVisibility(View.GONE);
                            holder.rating.setVisibility(View.VISIBLE);
                            holder.ratingLayout.setVisibility(View.VISIBLE);
                            holder.infoLayout.setVisibility(View.VISIBLE);
                            holder.updateDiffLayout.setVisibility(View.GONE);
                            try {
                                // Same percentage as in status 8; a non-numeric size again leaves
                                // the label unchanged.
                                holder.statusText.setText((int) (gameItem.packageMode.downloadedSize * 1.0f
                                        / Long.valueOf(gameItem.getSize()).longValue() * 100f)
                                        + "%");
                            } catch (Exception e) {
                                // size is not a number: keep the previous text
                            }
                            holder.downloadButtonIcon.setImageResource(R.drawable.icon_resume_list);
                            break;
                        }
                        holder.downloadStatusLayout.setVisibility(View.GONE);
                        holder.diffStatusLayout.setVisibility(View.VISIBLE);
                        holder.rating.setVisibility(View.GONE);
                        holder.ratingLayout.setVisibility(View.GONE);
                        holder.infoLayout.setVisibility(View.GONE);
                        holder.updateDiffLayout.setVisibility(View.GONE);

                        // diff
                        showDiffProgress(holder, gameItem.packageMode);
                        holder.statusText.setText(R.string.label_continue);
                        holder.downloadButtonIcon.setImageResource(R.drawable.icon_resume_list);

                        break;
                    // Status 32 shows the retry icon over the info block.
                    case 32:
                        holder.downloadStatusLayout.setVisibility(View.GONE);
                        holder.diffStatusLayout.setVisibility(View.GONE);
                        holder.rating.setVisibility(View.VISIBLE);
                        holder.ratingLayout.setVisibility(View.VISIBLE);
                        holder.infoLayout.setVisibility(View.VISIBLE);
                        holder.updateDiffLayout.setVisibility(View.GONE);
                        holder.statusText.setText(R.string.label_retry);
                        holder.downloadButtonIcon.setImageResource(R.drawable.icon_retry_list);

                        break;
                    // The diff block is made visible, and its progress and size texts are set from
                    // this game's figures.
                    case 256:
                        holder.downloadStatusLayout.setVisibility(View.GONE);
                        holder.diffStatusLayout.setVisibility(View.VISIBLE);
                        holder.rating.setVisibility(View.GONE);
                        holder.ratingLayout.setVisibility(View.GONE);
                        holder.infoLayout.setVisibility(View.GONE);
                        holder.updateDiffLayout.setVisibility(View.GONE);
                        // Unlike status 32, this retry arrangement keeps the diff bar, capped at
                        // 99 by showDiffProgress.
                        showDiffProgress(holder, gameItem.packageMode);
                        holder.statusText.setText(R.string.label_retry);
                        holder.downloadButtonIcon.setImageResource(R.drawable.icon_retry_list);

                        break;
                    // Statuses 64 and 524288 share one arrangement with the install icon and
                    // label.
                    case 64:
                    case 524288:
                        holder.downloadStatusLayout.setVisibility(View.GONE);
                        holder.diffStatusLayout.setVisibility(View.GONE);
                        holder.rating.setVisibility(View.VISIBLE);
                        holder.ratingLayout.setVisibility(View.VISIBLE);
                        holder.infoLayout.setVisibility(View.VISIBLE);
                        holder.updateDiffLayout.setVisibility(View.GONE);
                        holder.statusText.setText(R.string.label_install);
                        holder.downloadButtonIcon.setImageResource(R.drawable.icon_install_list);

                        break;
                    // Status 1024 shows the installing label with an animated icon.
                    case 1024:
                        holder.downloadStatusLayout.setVisibility(View.GONE);
                        holder.diffStatusLayout.setVisibility(View.GONE);
                        holder.rating.setVisibility(View.VISIBLE);
                        holder.ratingLayout.setVisibility(View.VISIBLE);
                        holder.infoLayout.setVisibility(View.VISIBLE);
                        holder.updateDiffLayout.setVisibility(View.GONE);
                        holder.statusText.setText(R.string.label_installing);
                        // setImageResource must come first so getDrawable returns this drawable;
                        // the cast requires a_installing to be an AnimationDrawable, whose
                        // animation start() then begins.
                        holder.downloadButtonIcon.setImageResource(R.drawable.a_installing);
                        ((AnimationDrawable) (holder.downloadButtonIcon.getDrawable())).start();
                        break;
                    // Status 4096 shows the start icon and label over the info block.
                    case 4096:
                        holder.downloadStatusLayout.setVisibility(View.GONE);
                        holder.diffStatusLayout.setVisibility(View.GONE);
                        holder.rating.setVisibility(View.VISIBLE);
                        holder.ratingLayout.setVisibility(View.VISIBLE);
                        holder.infoLayout.setVisibility(View.VISIBLE);
                        holder.updateDiffLayout.setVisibility(View.GONE);
                        holder.statusText.setText(R.string.label_start);
                        holder.downloadButtonIcon.setImageResource(R.drawable.icon_start_list);

                        break;
                    // Status 512 sets the same arrangement as statuses 64 and 524288.
                    case 512:
                        holder.downloadStatusLayout.setVisibility(View.GONE);
                        holder.diffStatusLayout.setVisibility(View.GONE);
                        holder.rating.setVisibility(View.VISIBLE);
                        holder.ratingLayout.setVisibility(View.VISIBLE);
                        holder.infoLayout.setVisibility(View.VISIBLE);
                        holder.updateDiffLayout.setVisibility(View.GONE);
                        holder.statusText.setText(R.string.label_install);
                        holder.downloadButtonIcon.setImageResource(R.drawable.icon_install_list);
                        break;
                    // Statuses 128 and 262144 share the checking icon and label.
                    case 128:
                    case 262144:
                        holder.downloadStatusLayout.setVisibility(View.GONE);
                        holder.diffStatusLayout.setVisibility(View.GONE);
                        holder.rating.setVisibility(View.VISIBLE);
                        holder.ratingLayout.setVisibility(View.VISIBLE);
                        holder.infoLayout.setVisibility(View.VISIBLE);
                        holder.updateDiffLayout.setVisibility(View.GONE);
                        holder.statusText.setText(R.string.label_checking_diff_update);
                        holder.downloadButtonIcon.setImageResource(R.drawable.icon_checking_list);

                        break;
                    // Status 8192 shows the update block without the patch row.
                    case 8192:
                        holder.downloadStatusLayout.setVisibility(View.GONE);
                        holder.diffStatusLayout.setVisibility(View.GONE);
                        holder.rating.setVisibility(View.GONE);
                        holder.ratingLayout.setVisibility(View.GONE);
                        holder.infoLayout.setVisibility(View.GONE);
                        holder.updateDiffLayout.setVisibility(View.VISIBLE);
                        // INVISIBLE rather than GONE keeps the space of the divider, patch label
                        // and patch size in the layout.
                        holder.updateDiffLine.setVisibility(View.INVISIBLE);
                        holder.patchSizeLabel.setVisibility(View.INVISIBLE);
                        holder.patchSize.setVisibility(View.INVISIBLE);
                        holder.downloadButtonIcon.setImageResource(R.drawable.icon_update_list);
                        holder.statusText.setText(R.string.label_update);
                        // A non-numeric getSize() is shown as it is.
                        holder.oldSize.setText(FormatUtils.formatFileSizeString(gameItem.getSize()));
                        // When both version names are the same string, each is followed by its
                        // version code in parentheses so the two sides differ, e.g. "1.2(12)" and
                        // "1.2(13)"; a null installed name skips this and both names are shown
                        // bare.
                        if (gameItem.packageMode.installedVersionName != null
                                && gameItem.packageMode.installedVersionName.equals(gameItem.packageMode.newVersionName)) {
                            holder.lowerVersionName.setText(gameItem.packageMode.installedVersionName + "(" + gameItem.packageMode.installedVersionCode + ")");
                            holder.higherVersionName.setText(gameItem.packageMode.newVersionName + "(" + gameItem.packageMode.newVersionCode + ")");
                        } else {
                            holder.lowerVersionName.setText(gameItem.packageMode.installedVersionName);
                            holder.higherVersionName.setText(gameItem.packageMode.newVersionName);
                        }
                        break;
                    // Status 16384 shows the same update block with the divider, patch label and
                    // patch size made visible.
                    case 16384:
                        holder.downloadStatusLayout.setVisibility(View.GONE);
                        holder.diffStatusLayout.setVisibility(View.GONE);
                        holder.rating.setVisibility(View.GONE);
                        holder.ratingLayout.setVisibility(View.GONE);
                        holder.infoLayout.setVisibility(View.GONE);
                        holder.updateDiffLayout.setVisibility(View.VISIBLE);
                        holder.updateDiffLine.setVisibility(View.VISIBLE);
                        holder.patchSizeLabel.setVisibility(View.VISIBLE);
                        holder.patchSize.setVisibility(View.VISIBLE);
                        // The text is a literal 1 followed by the size from
                        // Formatter.formatFileSize, which uses the context for its localized unit
                        // strings.
                        String patchSize = 1
                                + String.format(Formatter.formatFileSize(context,
                                        gameItem.packageMode.patchSize));
                        SpannableString spannableString = null;
                        // size
                        spannableString = new SpannableString(patchSize);
                        // highlightSpan covers the whole string, and faceSpan covers only its
                        // first character, the leading 1.
                        spannableString.setSpan(activity.highlightSpan, 0, spannableString.length(),
                                SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
                        spannableString.setSpan(activity.faceSpan, 0, 1, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

                        holder.patchSize.setText(spannableString);
                        holder.downloadButtonIcon.setImageResource(R.drawable.icon_update_list);
                        holder.statusText.setText(R.string.label_update);
                        // The old size is taken from totalSize here, not from getSize() as in the
                        // branch without a patch.
                        holder.oldSize.setText(FormatUtils.formatFileSize(gameItem.packageMode.totalSize));
                        if (gameItem.packageMode.installedVersionName != null
                                && gameItem.packageMode.installedVersionName.equals(gameItem.packageMode.newVersionName)) {
                            holder.lowerVersionName.setText(gameItem.packageMode.installedVersionName + "(" + gameItem.packageMode.installedVersionCode + ")");
                            holder.higherVersionName.setText(gameItem.packageMode.newVersionName + "(" + gameItem.packageMode.newVersionCode + ")");
                        } else {
                            holder.lowerVersionName.setText(gameItem.packageMode.installedVersionName);
                            holder.higherVersionName.setText(gameItem.packageMode.newVersionName);
                        }
                        break;
                    default:
                        break;
                }
            } else {
                // A game with no packageMode yet gets no status arrangement, only a toast naming
                // it; getView runs on each bind, so the toast repeats whenever such a row is bound
                // again.
                ToastUtils.showToast(context, gameItem.getGameName() + " no status");
            }
        }
        return convertView;
    }

    /**
     * Shows a diff update's progress bar and its saved, patch and downloaded sizes. Downloaded patch
     * bytes are added on top of the saved share: with totalSize 100 MB and patchSize 20 MB, 10 MB
     * downloaded gives 10 + 80 = 90. The bar is capped at 99, so it never reads as complete.
     */
    private void showDiffProgress(MoreGameViewHolder holder, PackageMode packageMode) {
        // fileSize is the part of the package the patch does not cover, shown as the saved amount
        // and as the secondary progress.
        long fileSize = packageMode.totalSize - packageMode.patchSize;
        int savePerent = (int) (fileSize * 1.0f / packageMode.totalSize * 100f);
        // Each share is truncated after float division: 5 MB of 200 MB gives 2.5, which becomes 2.
        int dowloadPerent = (int) (packageMode.downloadedSize * 1.0f / packageMode.totalSize * 100f) + savePerent;

        if (dowloadPerent >= 100) {
            dowloadPerent = 99;
        }
        holder.diffProgress.setProgress(dowloadPerent);
        // The saved share is drawn as secondary progress, so the span between it and the primary
        // value is the downloaded patch share.
        holder.diffProgress.setSecondaryProgress(savePerent);
        holder.savedSize.setText(activity.getString(R.string.label_saved) + FormatUtils.formatFileSize(fileSize));
        // The total is prefixed with "/" so it reads after diffCurrentSize as downloaded over
        // patch size.
        holder.diffTotalSize.setText("/" + FormatUtils.formatFileSize(packageMode.patchSize));
        holder.diffCurrentSize.setText(FormatUtils.formatFileSize(packageMode.downloadedSize));
    }

}
