/*
 * Binds a list of GameItem rows to one reusable row layout, showing each game's icon, name,
 * rating, size and download count, plus a download button whose label and icon follow the item's
 * PackageMode status. getView builds or reuses a row through an AppViewHolder. It registers a
 * PackageInfoCallback2 with DownloadManager the first time a package name is bound, and it
 * attaches a fresh AppItemClickListener to the button. Those callbacks later store new PackageMode
 * values on the items and post to the fragment's handler, so the next bind of that row reads the
 * new status. The fragment is shared state: it owns the listener map, the shade bitmaps, the
 * string lookups and the handler.
 */
package com.du.gamesearch.ui.application;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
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
import com.du.gamesearch.ui.ToastUtils;

import java.util.ArrayList;

/**
 * Every row uses a single view type, and getView casts each entry of items to GameItem, so the
 * list must hold only GameItem objects.
 */
class ApplicationListAdapter extends BaseAdapter {

    /**
     * Raw list whose reference is kept from the constructor rather than copied, so getCount reads
     * the caller's current size on every call.
     */
    ArrayList items;

    /**
     * These must stay final with literal values, because getView uses viewTypeItem as a switch
     * case label, which requires a constant. getItemViewType returns only viewTypeItem, so the
     * default branches of getView's outer switches are not taken.
     */
    private final int viewTypeItem = 0;
    private final int viewTypeOther = 1;

    int selectedPosition = 0;

    LayoutInflater inflater;

    Context context;
    /**
     * Built once per adapter from the default list icon resource and reused for every icon load in
     * getView.
     */
    DisplayImageOptions iconOptions = ImageLoaderHelper.buildOptions(R.drawable.game_icon_list_default);
    /**
     * Supplies the activity fallback for the context, the packageMap of registered listeners, the
     * shade bitmaps, string lookups, and the handler that PackageInfoCallback2 posts to.
     */
    final ApplicationRisingFast fragment;

    /**
     * The context may be null; the fragment's activity is then used instead, so the fragment must
     * already be attached when the adapter is built.
     */
    public ApplicationListAdapter(
        ApplicationRisingFast applicationRisingFast, Context context,
        ArrayList items) {
        super();
        this.fragment = applicationRisingFast;
        // The inflater falls back to the fragment's activity when no context is given. The context
        // field takes the same fallback.
        this.inflater = LayoutInflater.from(context != null ? context : this.fragment.getActivity());
        this.items = items;
        // This context is used later for resource strings in the download count text and for the
        // toast shown when an item has no status.
        this.context = context != null ? context : this.fragment.getActivity();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is not called for it.
        return items != null ? items.size() : 0;
    }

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
        // Every position maps to viewTypeItem (0), which keeps it below the count of 1 returned by
        // getViewTypeCount, as the platform requires.
        return viewTypeItem;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Resolves the item, gets a holder-backed row, fills the fields that don't depend on status,
     * then switches on packageMode.status to choose which layout groups are visible and what the
     * button says.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);
        GameItem item = null;
        switch (type) {
            case viewTypeItem:
                // Throws ClassCastException if the list holds anything other than a GameItem at
                // this position.
                item = (GameItem) items.get(position);
                break;

            default:
                break;
        }

        // a recycled view whose holder lacks the download button text is inflated anew
        if (convertView != null && type == viewTypeItem) {
            // Rows built by this adapter get their AppViewHolder tag below, before they are first
            // returned.
            AppViewHolder tempHolder = (AppViewHolder) convertView.getTag();
            if (tempHolder.downloadButtonText == null) {
                convertView = null;
            }
        }

        // The holder caches every view reference, so findViewById runs only once per inflated row,
        // not on every bind.
        AppViewHolder holder;
        if (convertView == null) {
            // Each view is looked up once here and reused for as long as the row is recycled.
            holder = new AppViewHolder(fragment);
            convertView = inflater.inflate(R.layout.item_list_more_games_rd_activity, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_item_list_more_games_rd_act);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name_item_list_more_games_rd_act);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rating_item_list_more_games_rd_act);
            holder.ratingLayout = (LinearLayout) convertView.findViewById(R.id.ll_rating_item_list_more_games_rd_act);
            holder.downloadCount = (TextView) convertView.findViewById(R.id.tv_downloaded_item_list_more_games_rd_act);
            holder.size = (TextView) convertView.findViewById(R.id.tv_size_item_list_more_games_rd_act);
            holder.downloadProgress = (ProgressBar) convertView.findViewById(R.id.pbra_downlaod_item_list_more_games_rd_act);
            holder.diffDownloadProgress = (ProgressBar) convertView.findViewById(R.id.pbra_diff_downlaod_item_list_more_games_rd_act);
            holder.percent = (TextView) convertView.findViewById(R.id.tv_percent_item_list_more_games_rd_act);
            holder.actionLabel = (TextView) convertView.findViewById(R.id.tv_percent_item_list_more_games_rd_act2);
            holder.currentSize = (TextView) convertView.findViewById(R.id.tv_current_item_list_more_games_rd_act);
            holder.totalSize = (TextView) convertView.findViewById(R.id.tv_total_item_list_more_games_rd_act);
            holder.downloadStatusLayout = (LinearLayout) convertView.findViewById(R.id.ll_download_status_item_list_more_games_rd_act);
            holder.diffDownloadStatusLayout = (LinearLayout) convertView
                .findViewById(R.id.ll_diff_download_status_item_list_more_games_rd_act);
            holder.infoLayout = (RelativeLayout) convertView.findViewById(R.id.ll_info_item_list_more_games_rd_act);
            holder.updateDiffMsgLayout = (LinearLayout) convertView.findViewById(R.id.ll_update_diff_msg_item_list_more_games_rd_act);
            holder.downloadButtonText = (TextView) convertView.findViewById(R.id.tv_bt_download_item_list_more_games_rd_act);
            holder.downloadButtonFrame = (RelativeLayout) convertView.findViewById(R.id.rl_tv_bt_download_item_list_more_games_rd_act);
            holder.downloadButtonLayout = (LinearLayout) convertView.findViewById(R.id.ll_tv_bt_download_item_list_more_games_rd_act);
            holder.downloadButtonIcon = (ImageView) convertView.findViewById(R.id.iv_download_bt_item_list_more_games_rd_act);
            // Sets the download icon as the starting image; each handled status below sets its own
            // icon again.
            holder.downloadButtonIcon.setImageResource(R.drawable.icon_download_list);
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
            // Both shade images get their bitmaps from the fragment only when the row is created,
            // not on every rebind.
            holder.frontShade.setImageBitmap(fragment.getFrontShadeBitmap());
            holder.underShade.setImageBitmap(fragment.getUnderShadeBitmap());
            // The tag links the row to its holder, so that both the else branch and the recycle
            // check above can get it back.
            convertView.setTag(holder);
        } else {
            // A recycled row keeps every visibility and text from its last bind until the status
            // switch below overwrites them.
            holder = (AppViewHolder) convertView.getTag();
        }

        switch (type) {
            case viewTypeItem:
                // Registers a listener at most once per package name in the fragment's map. A
                // later item with a package name already in the map is bound without a listener of
                // its own.
                if (!this.fragment.packageMap.keySet().contains(item.getPackageName())) {
                    PackageInfoCallback2 listener = new PackageInfoCallback2(this, item);
                    fragment.packageMap.put(item.getPackageName(), listener);
                    DownloadManager.addPackageListener(listener);
                }
                LinearLayout currentLayout = holder.downloadButtonLayout;
                // A new listener is made on every bind so that a recycled button acts on the item
                // now shown, not on the one it showed before.
                AppItemClickListener appListener = new AppItemClickListener(this, item, currentLayout);
                holder.downloadButtonLayout.setOnClickListener(appListener);
                ImageLoaderHelper.displayImageWithOptions(item.getIconUrl(), holder.icon, iconOptions);
                holder.name.setText(item.getGameName());
                // The cast truncates the rating, so 3.9 sets the progress to 3.
                holder.ratingBar.setProgress((int) item.getRating());
                holder.size.setText(FormatUtils.formatFileSizeString(item.getSize()));
                // Example: a count of 1200 gives " + 1200" followed by the localized
                // download-times string.
                holder.downloadCount.setText(" + " + item.getDownloadCount()
                    + context.getResources().getString(R.string.label_download_times_more_rd_games));

                // When packageMode is present, every handled status sets the visibility of all six
                // layout groups, because a recycled row may still show another status's layout. An
                // unknown status falls to default and leaves the row as it was last bound.
                if (item.packageMode != null) {
                    // status flags of the package's download and install
                    switch (item.packageMode.status) {
                        // Status 0 restores the plain download look, with rating and info visible
                        // and the download icon and label.
                        case 0:
                            holder.downloadStatusLayout.setVisibility(View.GONE);
                            holder.diffDownloadStatusLayout.setVisibility(View.GONE);
                            holder.ratingBar.setVisibility(View.VISIBLE);
                            holder.ratingLayout.setVisibility(View.VISIBLE);
                            holder.infoLayout.setVisibility(View.VISIBLE);
                            holder.updateDiffMsgLayout.setVisibility(View.GONE);

                            holder.downloadButtonIcon.setImageResource(R.drawable.icon_download_list);
                            holder.actionLabel.setText(R.string.label_download);
                            break;
                        // Status 4 shows the waiting label and icon; for a diff update it swaps
                        // the rating and info for the diff progress block.
                        case 4:
                            if (item.packageMode.diffUpdate) {
                                holder.downloadStatusLayout.setVisibility(View.GONE);
                                holder.diffDownloadStatusLayout.setVisibility(View.VISIBLE);
                                holder.ratingBar.setVisibility(View.GONE);
                                holder.ratingLayout.setVisibility(View.GONE);
                                holder.infoLayout.setVisibility(View.GONE);
                                holder.updateDiffMsgLayout.setVisibility(View.GONE);
                                showDiffProgress(holder, item.packageMode);
                                holder.actionLabel.setText(R.string.label_waiting);
                                holder.downloadButtonIcon.setImageResource(R.drawable.icon_waiting_list);
                            } else {
                                holder.downloadStatusLayout.setVisibility(View.GONE);
                                holder.diffDownloadStatusLayout.setVisibility(View.GONE);
                                holder.ratingBar.setVisibility(View.VISIBLE);
                                holder.ratingLayout.setVisibility(View.VISIBLE);
                                holder.infoLayout.setVisibility(View.VISIBLE);
                                holder.updateDiffMsgLayout.setVisibility(View.GONE);

                                holder.actionLabel.setText(R.string.label_waiting);
                                holder.downloadButtonIcon.setImageResource(R.drawable.icon_waiting_list);
                            }
                            break;
                        case 8:
                            if (item.packageMode.diffUpdate) {
                                holder.downloadStatusLayout.setVisibility(View.GONE);
                                holder.diffDownloadStatusLayout.setVisibility(View.VISIBLE);
                                holder.ratingBar.setVisibility(View.GONE);
                                holder.ratingLayout.setVisibility(View.GONE);
                                holder.infoLayout.setVisibility(View.GONE);
                                holder.updateDiffMsgLayout.setVisibility(View.GONE);
                                // Uses the same math as showDiffProgress, but without holding the
                                // sum at 99. Example: totalSize 100 MB, patchSize 30 MB and
                                // downloadedSize 35 MB give saveProgress 70 and a progress of 105,
                                // which goes to setProgress unchanged.
                                long saveSize = item.packageMode.totalSize - item.packageMode.patchSize;
                                int saveProgress = (int) (saveSize * 1.0F / item.packageMode.totalSize * 100.0F);
                                int progressBarProgress = saveProgress
                                    + (int) (item.packageMode.downloadedSize * 1.0F / item.packageMode.totalSize * 100.0F);
                                // The secondary progress marks the saved share, and the primary
                                // progress runs over it as the patch downloads.
                                holder.diffDownloadProgress.setProgress(progressBarProgress);
                                holder.diffDownloadProgress.setSecondaryProgress(saveProgress);
                                holder.savedSize.setText(new StringBuilder(String.valueOf(this.fragment
                                    .getString(R.string.label_saved))).append(FormatUtils.formatFileSize(saveSize))
                                    .toString());
                                holder.diffTotalSize.setText("/" + FormatUtils.formatFileSize(item.packageMode.patchSize));
                                holder.diffCurrentSize.setText(FormatUtils.formatFileSize(item.packageMode.downloadedSize));
                                // While a download is running, the button offers pause.
                                holder.actionLabel.setText(R.string.label_pause);
                                holder.downloadButtonIcon.setImageResource(R.drawable.icon_pause_list);
                            } else {
                                holder.downloadStatusLayout.setVisibility(View.GONE);
                                holder.diffDownloadStatusLayout.setVisibility(View.GONE);
                                holder.ratingBar.setVisibility(View.VISIBLE);
                                holder.ratingLayout.setVisibility(View.VISIBLE);
                                holder.infoLayout.setVisibility(View.VISIBLE);
                                holder.updateDiffMsgLayout.setVisibility(View.GONE);

                                // A plain download shows its percent in the button label. Example:
                                // 25 MB of 100 MB gives 25%. The float result is truncated, so
                                // 99.9 shows as 99. If the computation throws, the label falls
                                // back to the pause label.
                                try {
                                    int percent = (int) (item.packageMode.downloadedSize * 1.0F
                                        / Long.valueOf(item.getSize()).longValue() * 100.0F);
                                    holder.actionLabel.setText(percent + "%");
                                } catch (Exception localException) {
                                    holder.actionLabel.setText(R.string.label_pause);
                                }
                                holder.downloadButtonIcon.setImageResource(R.drawable.icon_pause_list);
                            }
                            break;
                        // Status 16 offers continue with the resume icon; a diff update keeps its
                        // progress block visible while paused.
                        case 16:
                            if (item.packageMode.diffUpdate) {
                                holder.downloadStatusLayout.setVisibility(View.GONE);
                                holder.diffDownloadStatusLayout.setVisibility(View.VISIBLE);
                                holder.ratingBar.setVisibility(View.GONE);
                                holder.ratingLayout.setVisibility(View.GONE);
                                holder.infoLayout.setVisibility(View.GONE);
                                holder.updateDiffMsgLayout.setVisibility(View.GONE);
                                showDiffProgress(holder, item.packageMode);
                                holder.actionLabel.setText(R.string.label_continue);
                                holder.downloadButtonIcon.setImageResource(R.drawable.icon_resume_list);
                            } else {
                                holder.downloadStatusLayout.setVisibility(View.GONE);
                                holder.diffDownloadStatusLayout.setVisibility(View.GONE);
                                holder.ratingBar.setVisibility(View.VISIBLE);
                                holder.ratingLayout.setVisibility(View.VISIBLE);
                                holder.infoLayout.setVisibility(View.VISIBLE);
                                holder.updateDiffMsgLayout.setVisibility(View.GONE);

                                // Same percent computation as status 8, but with the continue
                                // label as the fallback.
                                try {
                                    int percent = (int) (item.packageMode.downloadedSize * 1.0F
                                        / Long.valueOf(item.getSize()).longValue() * 100.0F);
                                    holder.actionLabel.setText(percent + "%");
                                } catch (Exception localException) {
                                    holder.actionLabel.setText(R.string.label_continue);
                                }
                                holder.downloadButtonIcon.setImageResource(R.drawable.icon_resume_list);
                            }

                            break;
                        // Status 32 keeps the plain layout and offers retry.
                        case 32:
                            holder.downloadStatusLayout.setVisibility(View.GONE);
                            holder.diffDownloadStatusLayout.setVisibility(View.GONE);
                            holder.ratingBar.setVisibility(View.VISIBLE);
                            holder.ratingLayout.setVisibility(View.VISIBLE);
                            holder.infoLayout.setVisibility(View.VISIBLE);
                            holder.updateDiffMsgLayout.setVisibility(View.GONE);

                            holder.actionLabel.setText(R.string.label_retry);
                            holder.downloadButtonIcon.setImageResource(R.drawable.icon_retry_list);
                            break;
                        // Statuses 64 and 524288 share one install state with the install icon.
                        case 64:
                        case 524288:
                            holder.downloadStatusLayout.setVisibility(View.GONE);
                            holder.diffDownloadStatusLayout.setVisibility(View.GONE);
                            holder.ratingBar.setVisibility(View.VISIBLE);
                            holder.ratingLayout.setVisibility(View.VISIBLE);
                            holder.infoLayout.setVisibility(View.VISIBLE);
                            holder.updateDiffMsgLayout.setVisibility(View.GONE);

                            holder.actionLabel.setText(R.string.label_install);
                            holder.downloadButtonIcon.setImageResource(R.drawable.icon_install_list);
                            break;
                        // Statuses 128 and 262144 share the checking-diff-update label and icon.
                        case 128:
                        case 262144:
                            holder.downloadStatusLayout.setVisibility(View.GONE);
                            holder.diffDownloadStatusLayout.setVisibility(View.GONE);
                            holder.ratingBar.setVisibility(View.VISIBLE);
                            holder.ratingLayout.setVisibility(View.VISIBLE);
                            holder.infoLayout.setVisibility(View.VISIBLE);
                            holder.updateDiffMsgLayout.setVisibility(View.GONE);

                            holder.actionLabel.setText(R.string.label_checking_diff_update);
                            holder.downloadButtonIcon.setImageResource(R.drawable.icon_checking_list);
                            break;
                        // Status 256 shows the diff progress block, like a running diff update,
                        // but offers retry.
                        case 256:
                            holder.downloadStatusLayout.setVisibility(View.GONE);
                            holder.diffDownloadStatusLayout.setVisibility(View.VISIBLE);
                            holder.ratingBar.setVisibility(View.GONE);
                            holder.ratingLayout.setVisibility(View.GONE);
                            holder.infoLayout.setVisibility(View.GONE);
                            holder.updateDiffMsgLayout.setVisibility(View.GONE);
                            showDiffProgress(holder, item.packageMode);

                            holder.actionLabel.setText(R.string.label_retry);
                            holder.downloadButtonIcon.setImageResource(R.drawable.icon_retry_list);
                            break;
                        // Status 512 shows the same install state as 64.
                        case 512:
                            holder.downloadStatusLayout.setVisibility(View.GONE);
                            holder.diffDownloadStatusLayout.setVisibility(View.GONE);
                            holder.ratingBar.setVisibility(View.VISIBLE);
                            holder.ratingLayout.setVisibility(View.VISIBLE);
                            holder.infoLayout.setVisibility(View.VISIBLE);
                            holder.updateDiffMsgLayout.setVisibility(View.GONE);

                            holder.actionLabel.setText(R.string.label_install);
                            holder.downloadButtonIcon.setImageResource(R.drawable.icon_install_list);
                            break;
                        // Status 1024 shows the installing label with an animated icon.
                        case 1024:
                            holder.downloadStatusLayout.setVisibility(View.GONE);
                            holder.diffDownloadStatusLayout.setVisibility(View.GONE);
                            holder.ratingBar.setVisibility(View.VISIBLE);
                            holder.ratingLayout.setVisibility(View.VISIBLE);
                            holder.infoLayout.setVisibility(View.VISIBLE);
                            holder.updateDiffMsgLayout.setVisibility(View.GONE);

                            holder.actionLabel.setText(R.string.label_installing);
                            holder.downloadButtonIcon.setImageResource(R.drawable.a_installing);
                            // The cast needs a_installing to be an AnimationDrawable. start() is
                            // called because an AnimationDrawable set on an ImageView does not
                            // play its frames by itself.
                            AnimationDrawable ad = (AnimationDrawable) holder.downloadButtonIcon
                                .getDrawable();
                            ad.start();
                            break;
                        // Status 4096 keeps the plain layout and offers start.
                        case 4096:
                            holder.downloadStatusLayout.setVisibility(View.GONE);
                            holder.diffDownloadStatusLayout.setVisibility(View.GONE);
                            holder.ratingBar.setVisibility(View.VISIBLE);
                            holder.ratingLayout.setVisibility(View.VISIBLE);
                            holder.infoLayout.setVisibility(View.VISIBLE);
                            holder.updateDiffMsgLayout.setVisibility(View.GONE);

                            holder.actionLabel.setText(R.string.label_start);
                            holder.downloadButtonIcon.setImageResource(R.drawable.icon_start_list);
                            break;
                        // Status 8192 shows the update message with the divider, patch label and
                        // patch size set to INVISIBLE, so they keep their space in the layout
                        // while hidden.
                        case 8192:
                            holder.downloadStatusLayout.setVisibility(View.GONE);
                            holder.diffDownloadStatusLayout.setVisibility(View.GONE);
                            holder.ratingBar.setVisibility(View.GONE);
                            holder.ratingLayout.setVisibility(View.GONE);
                            holder.infoLayout.setVisibility(View.GONE);
                            holder.updateDiffMsgLayout.setVisibility(View.VISIBLE);
                            holder.updateDiffLine.setVisibility(View.INVISIBLE);
                            holder.patchSizeLabel.setVisibility(View.INVISIBLE);
                            holder.patchSize.setVisibility(View.INVISIBLE);
                            holder.downloadButtonIcon.setImageResource(R.drawable.icon_update_list);
                            holder.actionLabel.setText(R.string.label_update);
                            // totalSize is declared in this case and reused by status 16384 below,
                            // since every case shares the switch block's scope.
                            String totalSize = FormatUtils.formatFileSizeString(item.getSize());
                            holder.oldSize.setText(totalSize);
                            // When both version names are equal, the version codes are added to
                            // tell them apart, for example "1.2(12)" and "1.2(13)". Otherwise,
                            // including when the installed name is null, the names are shown
                            // alone.
                            if (item.packageMode.installedVersionName != null
                                && item.packageMode.installedVersionName.equals(item.packageMode.newVersionName)) {
                                holder.lowerVersionName.setText(new StringBuilder(String.valueOf(item.packageMode.installedVersionName)).append("(")
                                    .append(item.packageMode.installedVersionCode).append(")").toString());
                                holder.higherVersionName.setText(new StringBuilder(String.valueOf(item.packageMode.newVersionName)).append("(")
                                    .append(item.packageMode.newVersionCode).append(")").toString());
                            } else {
                                holder.lowerVersionName.setText(item.packageMode.installedVersionName);
                                holder.higherVersionName.setText(item.packageMode.newVersionName);
                            }
                            break;
                        // Status 16384 shows the same update message but with the patch divider,
                        // label and size visible. Its old size comes from packageMode.totalSize
                        // through formatFileSize, not from the item's own size.
                        case 16384:
                            holder.downloadStatusLayout.setVisibility(View.GONE);
                            holder.diffDownloadStatusLayout.setVisibility(View.GONE);
                            holder.ratingBar.setVisibility(View.GONE);
                            holder.ratingLayout.setVisibility(View.GONE);
                            holder.infoLayout.setVisibility(View.GONE);
                            holder.updateDiffMsgLayout.setVisibility(View.VISIBLE);
                            holder.updateDiffLine.setVisibility(View.VISIBLE);
                            holder.patchSizeLabel.setVisibility(View.VISIBLE);
                            holder.patchSize.setVisibility(View.VISIBLE);
                            holder.patchSize.setText(FormatUtils.formatFileSize(item.packageMode.patchSize));
                            holder.downloadButtonIcon.setImageResource(R.drawable.icon_update_list);
                            holder.actionLabel.setText(R.string.label_update);
                            totalSize = FormatUtils.formatFileSize(item.packageMode.totalSize);
                            holder.oldSize.setText(totalSize);
                            if (item.packageMode.installedVersionName != null
                                && item.packageMode.installedVersionName.equals(item.packageMode.newVersionName)) {
                                holder.lowerVersionName.setText(new StringBuilder(String.valueOf(item.packageMode.installedVersionName)).append("(")
                                    .append(item.packageMode.installedVersionCode).append(")").toString());
                                holder.higherVersionName.setText(new StringBuilder(String.valueOf(item.packageMode.newVersionName)).append("(")
                                    .append(item.packageMode.newVersionCode).append(")").toString());
                            } else {
                                holder.lowerVersionName.setText(item.packageMode.installedVersionName);
                                holder.higherVersionName.setText(item.packageMode.newVersionName);
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    // With no PackageMode, no status branch runs, so the row keeps the layout and
                    // button of whatever it last showed, and a toast naming the game appears on
                    // every bind of it.
                    ToastUtils.showToast(context, item.getGameName() + " no status");
                }

                break;
            default:
                break;
        }
        // A row of the single view type is always returned here, either new or recycled.
        return convertView;
    }

    /**
     * Shows the diff download progress and sizes. The secondary progress is the share of the full
     * package that the patch saves, and the primary progress adds the downloaded share on top, held
     * at 99. Example: totalSize 100 MB and patchSize 30 MB give saveSize 70 MB and saveProgress 70.
     * With 15 MB downloaded that adds 15, so the bar shows 85.
     */
    private void showDiffProgress(AppViewHolder holder, PackageMode packageMode) {
        long saveSize = packageMode.totalSize - packageMode.patchSize;
        // Each share is truncated to an int before they are added, so 70.9 counts as 70.
        int saveProgress = (int) (saveSize * 1.0F / packageMode.totalSize * 100.0F);
        int progressBarProgress = saveProgress
            + (int) (packageMode.downloadedSize * 1.0F / packageMode.totalSize * 100.0F);
        if (progressBarProgress >= 100) {
            progressBarProgress = 99;
        }
        holder.diffDownloadProgress.setProgress(progressBarProgress);
        holder.diffDownloadProgress.setSecondaryProgress(saveProgress);
        holder.savedSize.setText(new StringBuilder(String.valueOf(this.fragment
            .getString(R.string.label_saved))).append(FormatUtils.formatFileSize(saveSize))
            .toString());
        // The slash prefix makes the two texts read as a pair, such as "15 MB" and "/30 MB".
        holder.diffTotalSize.setText("/" + FormatUtils.formatFileSize(packageMode.patchSize));
        holder.diffCurrentSize.setText(FormatUtils.formatFileSize(packageMode.downloadedSize));
    }
}
