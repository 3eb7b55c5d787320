/*
 * Binds a list of GameItem rows to one row layout, showing each game's icon, name, rating, size
 * and version plus a status area driven by item.packageMode. getView reuses rows through a
 * GameItemViewHolder kept in the view tag. It registers one PackageModeCallback per game id, both
 * in the fragment's itemMap and with DownloadManager, then picks visibilities, labels and icons
 * from packageMode.status. The callback stores fresh PackageMode objects on the item and messages
 * the fragment's handler, and the next getView call redraws the row from that state.
 * showDiffProgress fills the patch progress bar and its size labels for several of the patch
 * branches.
 */
package com.du.gamesearch.ui;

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

import java.util.ArrayList;

/**
 * Keeps the fragment for its shade bitmaps, string lookup, itemMap and handler, and reads each
 * GameItem straight from items by position rather than through getItem.
 */
class DownloadListAdapter extends BaseAdapter
{

    final GameNewFragement fragment;
    /**
     * Image options are built once per adapter around the default list icon drawable and reused
     * for every icon load in getView.
     */
    DisplayImageOptions defaultOptions = ImageLoaderHelper.buildOptions(R.drawable.game_icon_list_default);
    /**
     * Raw list kept as the same reference the constructor received; getView casts every element it
     * binds to GameItem, so the list must hold only GameItem objects.
     */
    ArrayList items;
    int lastPosition = 0;
    LayoutInflater inflater;
    /**
     * Being private final with a constant initializer makes this a compile-time constant, which is
     * what lets it serve as a case label in getView.
     */
    private final int typeContent = 0;
    private final int typeOther = 1;
    Context context;

    /**
     * Builds the inflater from the given context and keeps context for the toast shown when an
     * item has no package status; nothing is registered until getView binds a row.
     */
    public DownloadListAdapter(GameNewFragement fragment,
                               Context context, ArrayList items)
    {
        this.fragment = fragment;
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
    }

    /**
     * With one view type, and getItemViewType returning typeContent for every position, ListView
     * may hand any recycled row to any position, which is why getView resets every status view it
     * touches.
     */
    @Override
    public int getViewTypeCount()
    {
        return 1;
    }

    @Override
    public int getItemViewType(int position)
    {
        return typeContent;
    }

    /**
     * getView does not call this; row data comes from items directly.
     */
    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public int getCount()
    {
        // A null list counts as zero rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Only typeContent exists, so the switch below always sets item; position has to lie
        // within getCount because items.get is called unchecked.
        int type = getItemViewType(position);
        GameItemViewHolder holder;
        GameItem item = null;
        switch (type)
        {
        case typeContent:
            item = (GameItem) items.get(position);
            break;
        }

        // A recycled row is re-inflated when its holder has no developerView, as happens when
        // findViewById found no such view in it; the tag is cast to GameItemViewHolder, so
        // convertView must carry one.
        if (convertView != null && type == typeContent
                && (((GameItemViewHolder) convertView.getTag()).developerView) == null)
        {
            convertView = null;
        }

        if (convertView == null)
        {
            // New rows get a holder tied to the fragment, and every child view is looked up once
            // here so later rebinds read them from the holder.
            holder = new GameItemViewHolder(this.fragment);
            switch (type)
            {
            case typeContent:
                // Inflating with a null parent means the root's layout parameters from the XML are
                // not resolved against the list.
                convertView = inflater
                        .inflate(R.layout.item_list_more_games_rd_activity,
                                null);
                holder.iconView = (ImageView) convertView
                        .findViewById(R.id.iv_item_list_more_games_rd_act);
                holder.titleView = (TextView) convertView
                        .findViewById(R.id.tv_name_item_list_more_games_rd_act);
                holder.ratingBar = (RatingBar) convertView
                        .findViewById(R.id.rating_item_list_more_games_rd_act);
                holder.ratingContainer = (LinearLayout) convertView
                        .findViewById(R.id.ll_rating_item_list_more_games_rd_act);
                holder.sizeView = (TextView) convertView
                        .findViewById(R.id.tv_downloaded_item_list_more_games_rd_act);
                holder.versionView = (TextView) convertView
                        .findViewById(R.id.tv_size_item_list_more_games_rd_act);
                holder.downloadProgress = (ProgressBar) convertView
                        .findViewById(R.id.pbra_downlaod_item_list_more_games_rd_act);
                holder.installProgress = (ProgressBar) convertView
                        .findViewById(R.id.pbra_diff_downlaod_item_list_more_games_rd_act);
                holder.statusView = (TextView) convertView
                        .findViewById(R.id.tv_percent_item_list_more_games_rd_act);
                holder.countView = (TextView) convertView
                        .findViewById(R.id.tv_percent_item_list_more_games_rd_act2);
                holder.dateView = (TextView) convertView
                        .findViewById(R.id.tv_current_item_list_more_games_rd_act);
                holder.categoryView = (TextView) convertView
                        .findViewById(R.id.tv_total_item_list_more_games_rd_act);
                holder.footerContainer = (LinearLayout) convertView
                        .findViewById(R.id.ll_download_status_item_list_more_games_rd_act);
                // for diff
                holder.layoutContainer = (LinearLayout) convertView
                        .findViewById(R.id.ll_diff_download_status_item_list_more_games_rd_act);
                holder.detailContainer = (RelativeLayout) convertView
                        .findViewById(R.id.ll_info_item_list_more_games_rd_act);
                holder.extraContainer = (LinearLayout) convertView
                        .findViewById(R.id.ll_update_diff_msg_item_list_more_games_rd_act);

                holder.developerView = (TextView) convertView
                        .findViewById(R.id.tv_bt_download_item_list_more_games_rd_act);
                holder.actionContainer = (RelativeLayout) convertView
                        .findViewById(R.id.rl_tv_bt_download_item_list_more_games_rd_act);
                holder.infoContainer = (LinearLayout) convertView
                        .findViewById(R.id.ll_tv_bt_download_item_list_more_games_rd_act);
                holder.arrowIcon = (ImageView) convertView
                        .findViewById(R.id.iv_download_bt_item_list_more_games_rd_act);

                // Starting arrow image; the status switch replaces it, but a row with no
                // packageMode or an unlisted status keeps whatever image it had before.
                holder.arrowIcon.setImageResource(R.drawable.icon_download_list);
                holder.tagIcon = (ImageView) convertView.findViewById(R.id.iv_line_update_diff);
                holder.descriptionView = (TextView) convertView
                        .findViewById(R.id.tv_save_size_item_list_more_games_rd_act);
                holder.tipView = (TextView) convertView
                        .findViewById(R.id.tv_diff_current_item_list_more_games_rd_act);
                holder.sourceView = (TextView) convertView
                        .findViewById(R.id.tv_diff_total_item_list_more_games_rd_act);
                holder.rankView = (TextView) convertView.findViewById(R.id.tv_label_patch_size);
                holder.priceView = (TextView) convertView.findViewById(R.id.tv_patch_size);
                holder.timeView = (TextView) convertView
                        .findViewById(R.id.tv_old_size_item_list_more_games_rd_act);
                holder.permissionView = (TextView) convertView
                        .findViewById(R.id.tv_lower_version_name);
                holder.noteView = (TextView) convertView.findViewById(R.id.tv_higher_version_name);

                holder.badgeIcon = (ImageView) convertView
                        .findViewById(R.id.iv_front_shade_item_list_more_games_rd_act);
                holder.bannerIcon = (ImageView) convertView
                        .findViewById(R.id.iv_under_shade_item_list_more_games_rd_act);
                // Both shade bitmaps come from the fragment and are set only when a row is
                // inflated, so all rows share the same overlay images.
                holder.badgeIcon.setImageBitmap(this.fragment.getFrontShade());
                holder.bannerIcon.setImageBitmap(this.fragment.getUnderShade());
                break;
            }
            // The tag is how the else branch and the developerView check above recover this holder
            // on later calls.
            convertView.setTag(holder);
        }
        else
        {
            // Reused rows take their holder from the tag; the status switch below then overwrites
            // what the previous item left.
            holder = (GameItemViewHolder) convertView.getTag();
        }

        // This second switch on type does the binding for both new and recycled rows.
        switch (type)
        {
        case typeContent:
            // itemMap lives on the fragment, so each game id gets a single PackageModeCallback
            // across all getView calls; the callback keeps the GameItem seen at first bind, and
            // later items with the same id do not replace it.
            if (!this.fragment.itemMap.keySet().contains(item.getGameId()))
            {
                PackageModeCallback obj = new PackageModeCallback(this, item);
                this.fragment.itemMap.put(item.getGameId(),obj);
                DownloadManager.addPackageListener(obj);
            }
            // Both locals alias the same container, handed to the listener with the current item;
            // a fresh listener is set on every bind so a recycled row drops the previous item's
            // listener.
            final LinearLayout infoContainer = holder.infoContainer;
            final LinearLayout t = infoContainer;
            holder.infoContainer.setOnClickListener(new GameItemClickListener2(this, item, t));
            ImageLoaderHelper.displayImageWithOptions(item.getIconUrl(),
                    holder.iconView, defaultOptions);
            holder.titleView.setText(item.getGameName());
            // The float rating is truncated to an int progress value, so 3.8 becomes 3.
            holder.ratingBar.setProgress((int) item.getRating());
            // versionView receives the formatted size and sizeView the version name.
            holder.versionView.setText(FormatUtils.formatFileSizeString(item.getSize()));
            holder.sizeView.setText(item.getVersionName());

            // Comparing from the literal sends a null game type to the visible branch; INVISIBLE
            // keeps the container's space so the row layout does not shift.
            if ("2".equals(item.getGameType()))
            {
                holder.infoContainer.setVisibility(View.INVISIBLE);
            }
            else
            {
                holder.infoContainer.setVisibility(View.VISIBLE);
            }


            // PackageModeCallback.onPackage stores the latest PackageMode on the item; until one
            // arrives packageMode is null and the else branch below runs.
            PackageMode packageMode = item.packageMode;
            if (packageMode != null) {
                // Each case sets the visibility of all six status containers, since a recycled row
                // may still show another status's panels; a status not listed falls to default and
                // changes nothing, keeping the previous row's labels. Rows end in one of three
                // layouts: the rating and detail block, the patch progress panel (layoutContainer)
                // or the update panel (extraContainer).
                switch (packageMode.status) {
                    // Both statuses show the install label and icon over the rating layout.
                    case 64:
                    case 524288:
                        holder.footerContainer.setVisibility(View.GONE);
                        holder.layoutContainer.setVisibility(View.GONE);
                        holder.ratingBar.setVisibility(View.VISIBLE);
                        holder.ratingContainer.setVisibility(View.VISIBLE);
                        holder.detailContainer.setVisibility(View.VISIBLE);
                        holder.extraContainer.setVisibility(View.GONE);
                        holder.countView.setText(R.string.label_install);
                        holder.arrowIcon.setImageResource(R.drawable.icon_install_list);
                        break;
                    case 8:
                        // A plain download shows its progress as a percentage of the item's size
                        // in countView, with no bar.
                        if (packageMode.diffUpdate == false) {
                            holder.footerContainer.setVisibility(View.GONE);
                            holder.layoutContainer.setVisibility(View.GONE);
                            holder.ratingBar.setVisibility(View.VISIBLE);
                            holder.ratingContainer.setVisibility(View.VISIBLE);
                            holder.detailContainer.setVisibility(View.VISIBLE);
                            holder.extraContainer.setVisibility(View.GONE);
                            // If any exception is thrown here, such as from Long.valueOf on a size
                            // it cannot parse, countView falls back to the pause label.
                            try {
                                // Multiplying by 1f makes the division floating point so it is not
                                // truncated to 0; e.g. 30000000 downloaded of size "120000000"
                                // gives 0.25 * 100 = 25, shown as 25%.
                                holder.countView.setText((int) (packageMode.downloadedSize * 1f / Long.valueOf(item.getSize()) * 100f) + "%");
                            } catch (Exception e) {
                                holder.countView.setText(R.string.label_pause);
                            }
                            holder.arrowIcon.setImageResource(R.drawable.icon_pause_list);
                        } else {
                            // A patch download swaps the rating and detail block for the progress
                            // panel.
                            holder.footerContainer.setVisibility(View.GONE);
                            holder.layoutContainer.setVisibility(View.VISIBLE);
                            holder.ratingBar.setVisibility(View.GONE);
                            holder.ratingContainer.setVisibility(View.GONE);
                            holder.detailContainer.setVisibility(View.GONE);
                            holder.extraContainer.setVisibility(View.GONE);
                            // secondary progress shows the part saved by the patch
                            int end = (int) ((packageMode.totalSize - packageMode.patchSize) * 1f / packageMode.totalSize * 100f);
                            // start stacks the downloaded share of totalSize on top of end, e.g.
                            // total 1000, patch 400, downloaded 100 give end 60 and start 10 + 60
                            // = 70; unlike showDiffProgress, start is not capped at 99 here.
                            int start = (int) (packageMode.downloadedSize * 1f / packageMode.totalSize * 100f) + end;
                            holder.installProgress.setProgress(start);
                            holder.installProgress.setSecondaryProgress(end);
                            // Saved amount is totalSize minus patchSize, the same difference
                            // used for end.
                            holder.descriptionView.setText(this.fragment.getString(R.string.label_saved) +
                                    FormatUtils.formatFileSize(packageMode.totalSize - packageMode.patchSize));
                            // tipView shows the downloaded amount and sourceView the patch size
                            // after a slash, so the pair reads as downloaded of patch.
                            holder.sourceView.setText("/" + FormatUtils.formatFileSize(packageMode.patchSize));
                            holder.tipView.setText(FormatUtils.formatFileSize(packageMode.downloadedSize));
                            // A running patch shows the pause label in countView, whereas the
                            // plain branch above shows a percent there.
                            holder.countView.setText(R.string.label_pause);
                            holder.arrowIcon.setImageResource(R.drawable.icon_pause_list);
                        }
                        break;
                    case 4:
                        // Waiting shows the waiting label in both layouts; only the patch layout
                        // also fills the progress bar, through showDiffProgress.
                        if (packageMode.diffUpdate == false) {
                            holder.footerContainer.setVisibility(View.GONE);
                            holder.layoutContainer.setVisibility(View.GONE);
                            holder.ratingBar.setVisibility(View.VISIBLE);
                            holder.ratingContainer.setVisibility(View.VISIBLE);
                            holder.detailContainer.setVisibility(View.VISIBLE);
                            holder.extraContainer.setVisibility(View.GONE);
                            holder.countView.setText(R.string.label_waiting);
                            holder.arrowIcon.setImageResource(R.drawable.icon_waiting_list);
                        }else {
                            holder.footerContainer.setVisibility(View.GONE);
                            holder.layoutContainer.setVisibility(View.VISIBLE);
                            holder.ratingBar.setVisibility(View.GONE);
                            holder.ratingContainer.setVisibility(View.GONE);
                            holder.detailContainer.setVisibility(View.GONE);
                            holder.extraContainer.setVisibility(View.GONE);
                            showDiffProgress(holder, packageMode);
                            holder.countView.setText(R.string.label_waiting);
                            holder.arrowIcon.setImageResource(R.drawable.icon_waiting_list);
                        }
                        break;
                    // Both statuses show the checking-diff-update label and icon with the rating
                    // layout.
                    case 128:
                    case 262144:
                        holder.footerContainer.setVisibility(View.GONE);
                        holder.layoutContainer.setVisibility(View.GONE);
                        holder.ratingBar.setVisibility(View.VISIBLE);
                        holder.ratingContainer.setVisibility(View.VISIBLE);
                        holder.detailContainer.setVisibility(View.VISIBLE);
                        holder.extraContainer.setVisibility(View.GONE);
                        holder.countView.setText(R.string.label_checking_diff_update);
                        holder.arrowIcon.setImageResource(R.drawable.icon_checking_list);
                        break;
                    // 512 shows the same install label and icon as 64 and 524288.
                    case 512:
                        holder.footerContainer.setVisibility(View.GONE);
                        holder.layoutContainer.setVisibility(View.GONE);
                        holder.ratingBar.setVisibility(View.VISIBLE);
                        holder.ratingContainer.setVisibility(View.VISIBLE);
                        holder.detailContainer.setVisibility(View.VISIBLE);
                        holder.extraContainer.setVisibility(View.GONE);
                        holder.countView.setText(R.string.label_install);
                        holder.arrowIcon.setImageResource(R.drawable.icon_install_list);
                        break;
                    case 16:
                        // Here the patch layout is the true branch: a paused patch keeps the
                        // progress panel and offers continue, while a plain download shows its
                        // percent.
                        if (packageMode.diffUpdate) {
                            holder.footerContainer.setVisibility(View.GONE);
                            holder.layoutContainer.setVisibility(View.VISIBLE);
                            holder.ratingBar.setVisibility(View.GONE);
                            holder.ratingContainer.setVisibility(View.GONE);
                            holder.detailContainer.setVisibility(View.GONE);
                            holder.extraContainer.setVisibility(View.GONE);
                            showDiffProgress(holder, packageMode);
                            holder.countView.setText(R.string.label_continue);
                            holder.arrowIcon.setImageResource(R.drawable.icon_resume_list);
                        } else {
                            holder.footerContainer.setVisibility(View.GONE);
                            holder.layoutContainer.setVisibility(View.GONE);
                            holder.ratingBar.setVisibility(View.VISIBLE);
                            holder.ratingContainer.setVisibility(View.VISIBLE);
                            holder.detailContainer.setVisibility(View.VISIBLE);
                            holder.extraContainer.setVisibility(View.GONE);
                            // Same percent as the running branch of 8; on an exception countView
                            // falls back to the continue label.
                            try {
                                holder.countView.setText((int) (packageMode.downloadedSize * 1f / Long.valueOf(item.getSize()) * 100f) + "%");
                            } catch (Exception e) {
                                holder.countView.setText(R.string.label_continue);
                            }
                            holder.arrowIcon.setImageResource(R.drawable.icon_resume_list);
                        }
                        break;
                    // 32 and 256 both offer retry: 32 with the rating layout, 256 with the patch
                    // progress panel filled by showDiffProgress.
                    case 32:
                        holder.footerContainer.setVisibility(View.GONE);
                        holder.layoutContainer.setVisibility(View.GONE);
                        holder.ratingBar.setVisibility(View.VISIBLE);
                        holder.ratingContainer.setVisibility(View.VISIBLE);
                        holder.detailContainer.setVisibility(View.VISIBLE);
                        holder.extraContainer.setVisibility(View.GONE);
                        holder.countView.setText(R.string.label_retry);
                        holder.arrowIcon.setImageResource(R.drawable.icon_retry_list);
                        break;
                    case 256:
                        holder.footerContainer.setVisibility(View.GONE);
                        holder.layoutContainer.setVisibility(View.VISIBLE);
                        holder.ratingBar.setVisibility(View.GONE);
                        holder.ratingContainer.setVisibility(View.GONE);
                        holder.detailContainer.setVisibility(View.GONE);
                        holder.extraContainer.setVisibility(View.GONE);
                        showDiffProgress(holder, packageMode);
                        holder.countView.setText(R.string.label_retry);
                        holder.arrowIcon.setImageResource(R.drawable.icon_retry_list);
                        break;
                    // 0 offers the plain download action over the rating layout.
                    case 0:
                        holder.footerContainer.setVisibility(View.GONE);
                        holder.layoutContainer.setVisibility(View.GONE);
                        holder.ratingBar.setVisibility(View.VISIBLE);
                        holder.ratingContainer.setVisibility(View.VISIBLE);
                        holder.detailContainer.setVisibility(View.VISIBLE);
                        holder.extraContainer.setVisibility(View.GONE);
                        holder.arrowIcon.setImageResource(R.drawable.icon_download_list);
                        holder.countView.setText(R.string.label_download);
                        break;
                    // 4096 offers start with the rating layout.
                    case 4096:
                        holder.footerContainer.setVisibility(View.GONE);
                        holder.layoutContainer.setVisibility(View.GONE);
                        holder.ratingBar.setVisibility(View.VISIBLE);
                        holder.ratingContainer.setVisibility(View.VISIBLE);
                        holder.detailContainer.setVisibility(View.VISIBLE);
                        holder.extraContainer.setVisibility(View.GONE);
                        holder.countView.setText(R.string.label_start);
                        holder.arrowIcon.setImageResource(R.drawable.icon_start_list);
                        break;
                    case 1024:
                        holder.footerContainer.setVisibility(View.GONE);
                        holder.layoutContainer.setVisibility(View.GONE);
                        holder.ratingBar.setVisibility(View.VISIBLE);
                        holder.ratingContainer.setVisibility(View.VISIBLE);
                        holder.detailContainer.setVisibility(View.VISIBLE);
                        holder.extraContainer.setVisibility(View.GONE);
                        holder.countView.setText(R.string.label_installing);
                        // The cast below needs a_installing to be an animation drawable; an
                        // AnimationDrawable does not run by itself, so start is called on every
                        // bind of this status.
                        holder.arrowIcon.setImageResource(R.drawable.a_installing);
                        AnimationDrawable anim = (AnimationDrawable) holder.arrowIcon.getDrawable();
                        anim.start();
                        break;
                    // 16384 shows the update panel with the patch size row: tagIcon, rankView and
                    // priceView are visible, with patchSize in priceView and totalSize in
                    // timeView.
                    case 16384:
                        holder.footerContainer.setVisibility(View.GONE);
                        holder.layoutContainer.setVisibility(View.GONE);
                        holder.ratingBar.setVisibility(View.GONE);
                        holder.ratingContainer.setVisibility(View.GONE);
                        holder.detailContainer.setVisibility(View.GONE);
                        holder.extraContainer.setVisibility(View.VISIBLE);
                        holder.tagIcon.setVisibility(View.VISIBLE);
                        holder.rankView.setVisibility(View.VISIBLE);
                        holder.priceView.setVisibility(View.VISIBLE);
                        holder.priceView.setText(FormatUtils.formatFileSize(packageMode.patchSize));
                        holder.arrowIcon.setImageResource(R.drawable.icon_update_list);
                        holder.countView.setText(R.string.label_update);
                        holder.timeView.setText(FormatUtils.formatFileSize(packageMode.totalSize));
                        // When both version names match, each gets its version code in parentheses
                        // so the two labels still differ, e.g. 1.2(12) and 1.2(13); a null
                        // installed name takes the else branch.
                        if (packageMode.installedVersionName != null && packageMode.installedVersionName.equals(packageMode.newVersionName)) {
                            holder.permissionView.setText(packageMode.installedVersionName + "(" + packageMode.installedVersionCode + ")");
                            holder.noteView.setText(packageMode.newVersionName + "(" + packageMode.newVersionCode + ")");
                        } else {
                            holder.permissionView.setText(packageMode.installedVersionName);
                            holder.noteView.setText(packageMode.newVersionName);
                        }
                        break;
                    // Same update panel as 16384, but the patch size row is hidden with INVISIBLE,
                    // which keeps its space; the three views are set explicitly because a recycled
                    // 16384 row left them VISIBLE.
                    case 8192:
                        holder.footerContainer.setVisibility(View.GONE);
                        holder.layoutContainer.setVisibility(View.GONE);
                        holder.ratingBar.setVisibility(View.GONE);
                        holder.ratingContainer.setVisibility(View.GONE);
                        holder.detailContainer.setVisibility(View.GONE);
                        holder.extraContainer.setVisibility(View.VISIBLE);
                        holder.tagIcon.setVisibility(View.INVISIBLE);
                        holder.rankView.setVisibility(View.INVISIBLE);
                        holder.priceView.setVisibility(View.INVISIBLE);
                        holder.arrowIcon.setImageResource(R.drawable.icon_update_list);
                        holder.countView.setText(R.string.label_update);
                        // A size string that is not a number is shown as it is.
                        String size = FormatUtils.formatFileSizeString(item.getSize());
                        // timeView shows the item's own size here, not packageMode.totalSize as in
                        // 16384.
                        holder.timeView.setText(size);
                        // Version labels follow the same matching rule as 16384.
                        if (packageMode.installedVersionName != null && packageMode.installedVersionName.equals(packageMode.newVersionName)) {
                            holder.permissionView.setText(packageMode.installedVersionName + "(" + packageMode.installedVersionCode + ")");
                            holder.noteView.setText(packageMode.newVersionName + "(" + packageMode.newVersionCode + ")");
                        } else {
                            holder.permissionView.setText(packageMode.installedVersionName);
                            holder.noteView.setText(packageMode.newVersionName);
                        }
                        break;
                    default:
                        break;
                }
            }else {
                // With no status the row keeps only its base info, and ToastUtils is asked to show
                // the game name on every bind of that row.
                ToastUtils.showToast(this.context, item.getGameName() + " no status");
            }
            break;
        }
        return convertView;
    }

    /**
     * Shows the split diff progress with the saved, patch and downloaded sizes, keeping the bar
     * short of full. With total 200, patch 50 and downloaded 60 it gives 30 + 75 = 105, shown as 99.
     */
    private void showDiffProgress(GameItemViewHolder holder, PackageMode packageMode)
    {
        // end is the percent of totalSize saved by the patch and start adds the downloaded percent
        // of totalSize on top, so the bar climbs from end as the patch arrives, e.g. total 1000,
        // patch 400, downloaded 400 give 60 + 40 = 100.
        int end = (int) ((packageMode.totalSize - packageMode.patchSize) * 1f / packageMode.totalSize * 100f);
        int start = (int) (packageMode.downloadedSize * 1f / packageMode.totalSize * 100f) + end;
        // The cap keeps the bar below full when the two parts reach 100, as in the fully
        // downloaded case above.
        if (start >= 100) {
            start = 99;
        }
        holder.installProgress.setProgress(start);
        holder.installProgress.setSecondaryProgress(end);
        // The saved, patch and downloaded labels match those of the inline patch branch in status
        // 8.
        holder.descriptionView.setText(this.fragment.getString(R.string.label_saved) +
                FormatUtils.formatFileSize(packageMode.totalSize - packageMode.patchSize));
        holder.sourceView.setText("/" + FormatUtils.formatFileSize(packageMode.patchSize));
        holder.tipView.setText(FormatUtils.formatFileSize(packageMode.downloadedSize));
    }


}
