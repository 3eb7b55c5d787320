/*
 * Adapts a list of games into list rows, with one extra loading row after the last game. Each game
 * row shows icon, name, rating, size and download count, and its action area is set from the
 * item's packageMode.status. Binding a game row registers a StatusListener once per package name
 * in activity.pendingGames, so later download updates reach the activity's handler. Binding the
 * loading row for the first time marks a load as requested. If fewer than 20 games are present it
 * also drops the loading row and sends message 1000 to the activity's handler.
 */
package com.du.gamesearch.ui;

import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableString;
import android.text.Spanned;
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

/**
 * Fields are package-private, so other classes in this package can reach them; StatusListener
 * reads adapter.activity to reach the handler.
 */
class DevMoreGamesAdapter extends BaseAdapter {
    /**
     * getView switches on the literals 0 and 1 rather than these fields, so changing these values
     * means changing those cases too.
     */
    private final int viewTypeItem;
    private final int viewTypeLoading;
    LayoutInflater inflater;
    /**
     * 0 until the loading row is first bound, then 1; it keeps the load-more step in getView from
     * running more than once while it stays 1.
     */
    int loadRequested;
    /**
     * Count of loading rows added to getCount: 1 while the loading row shows, set to 0 in getView
     * when fewer than 20 games are present.
     */
    int footerCount;
    /**
     * Used for inflation, resources, shade bitmaps, size formatting and toasts, while activity is
     * used for pendingGames, the handler, spans and strings.
     */
    DevMoreGamesActivity context;
    DisplayImageOptions imageOptions;
    /**
     * Raw list whose entries are cast to GameItem in getView; getCount tolerates null, but
     * getItemViewType and getView index it directly.
     */
    ArrayList items;

    final DevMoreGamesActivity activity;
    
    
    /**
     * Takes the activity twice, once as the owner of pendingGames and the handler, and once as the
     * context for inflating and resources.
     */
    public DevMoreGamesAdapter(DevMoreGamesActivity devMoreGamesActivity, DevMoreGamesActivity context, ArrayList items) {
        super();
        activity = devMoreGamesActivity;
        viewTypeItem = 0;
        viewTypeLoading = 1;
        footerCount = 1;
        loadRequested = 0;
        // Built once from the default list icon resource and reused for every row's icon load.
        imageOptions = ImageLoaderHelper.buildOptions(R.drawable.game_icon_list_default);
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Example: 12 games with the loading row gives 13 rows. A null list gives 0 rows, so the
        // list never asks for a view type and never reaches the unchecked items.size() calls.
        return items != null ? items.size() + footerCount : 0;
    }

    @Override
    public Object getItem(int paramInt) {
        // Rows carry no item object, so looking up the item at any position through the list
        // yields null.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Two types let the list recycle game rows and the loading row separately, so a recycled
        // view normally matches the layout its position needs.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past items.size() is the loading row; with footerCount 1 that is
        // exactly position items.size().
        if (position >= items.size()) {
            return viewTypeLoading;
        }
        return viewTypeItem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only game rows fetch their GameItem; the loading row keeps item null and skips all
        // binding below.
        int viewType = getItemViewType(position);
        GameItem item = null;
        switch (viewType) {
        case 0:
            item = (GameItem) items.get(position);
            break;
        default:
            break;
        }
        // The loading row's tag is an empty holder. A recycled game row whose holder has no
        // hintText was therefore not built from the game layout, so it is thrown away and a full
        // row is inflated instead.
        if ((convertView != null)&&(viewType==viewTypeItem)) {
            AppItemViewHolder localViewTag = (AppItemViewHolder) convertView.getTag();
            if (localViewTag.hintText == null) {
                convertView = null;
            }
        }
        AppItemViewHolder viewTag;
        if (convertView == null) {
            // Both row types get a holder. The loading row's holder stays empty, but it is still
            // set as the tag, which the hintText check above depends on.
            viewTag = new AppItemViewHolder(activity);
            switch (viewType) {
            case 0:
                convertView = inflater.inflate(R.layout.item_list_more_games_rd_activity, null);
                // Holder field names do not follow the view IDs. For example, versionText holds
                // the size view, sizeText the download-times view and percentText the button
                // label, so match fields by ID when editing.
                viewTag.iconView = (ImageView) convertView.findViewById(R.id.iv_item_list_more_games_rd_act);

                viewTag.nameText = (TextView) convertView.findViewById(R.id.tv_name_item_list_more_games_rd_act);
                viewTag.ratingBar = (RatingBar) convertView.findViewById(R.id.rating_item_list_more_games_rd_act);
                viewTag.progressLayout = (LinearLayout) convertView
                        .findViewById(R.id.ll_rating_item_list_more_games_rd_act);
                viewTag.sizeText = (TextView) convertView.findViewById(R.id.tv_downloaded_item_list_more_games_rd_act);
                viewTag.versionText = (TextView) convertView.findViewById(R.id.tv_size_item_list_more_games_rd_act);
                viewTag.downloadProgress = (ProgressBar) convertView
                        .findViewById(R.id.pbra_downlaod_item_list_more_games_rd_act);
                viewTag.installProgress = (ProgressBar) convertView
                        .findViewById(R.id.pbra_diff_downlaod_item_list_more_games_rd_act);
                viewTag.speedText = (TextView) convertView.findViewById(R.id.tv_percent_item_list_more_games_rd_act);
                viewTag.percentText = (TextView) convertView.findViewById(R.id.tv_percent_item_list_more_games_rd_act2);
                viewTag.statusText = (TextView) convertView.findViewById(R.id.tv_current_item_list_more_games_rd_act);
                viewTag.sizeLabelText = (TextView) convertView.findViewById(R.id.tv_total_item_list_more_games_rd_act);
                viewTag.footerLayout = (LinearLayout) convertView
                        .findViewById(R.id.ll_download_status_item_list_more_games_rd_act);
                viewTag.headerLayout = (LinearLayout) convertView
                        .findViewById(R.id.ll_diff_download_status_item_list_more_games_rd_act);
                viewTag.ratingContainer = (RelativeLayout) convertView
                        .findViewById(R.id.ll_info_item_list_more_games_rd_act);
                viewTag.actionLayout = (LinearLayout) convertView
                        .findViewById(R.id.ll_update_diff_msg_item_list_more_games_rd_act);
                viewTag.hintText = (TextView) convertView.findViewById(R.id.tv_bt_download_item_list_more_games_rd_act);
                viewTag.buttonContainer = (RelativeLayout) convertView
                        .findViewById(R.id.rl_tv_bt_download_item_list_more_games_rd_act);
                viewTag.infoLayout = (LinearLayout) convertView
                        .findViewById(R.id.ll_tv_bt_download_item_list_more_games_rd_act);
                viewTag.badgeIcon = (ImageView) convertView
                        .findViewById(R.id.iv_download_bt_item_list_more_games_rd_act);
                viewTag.arrowIcon = (ImageView) convertView.findViewById(R.id.iv_line_update_diff);
                viewTag.authorText = (TextView) convertView.findViewById(R.id.tv_save_size_item_list_more_games_rd_act);
                viewTag.downloadCountText = (TextView) convertView
                        .findViewById(R.id.tv_diff_current_item_list_more_games_rd_act);
                viewTag.commentCountText = (TextView) convertView
                        .findViewById(R.id.tv_diff_total_item_list_more_games_rd_act);
                viewTag.titleText = (TextView) convertView.findViewById(R.id.tv_label_patch_size);
                viewTag.categoryText = (TextView) convertView.findViewById(R.id.tv_patch_size);
                viewTag.dateText = (TextView) convertView.findViewById(R.id.tv_old_size_item_list_more_games_rd_act);
                viewTag.priceText = (TextView) convertView.findViewById(R.id.tv_lower_version_name);// low
                viewTag.tagText = (TextView) convertView.findViewById(R.id.tv_higher_version_name);// high
                viewTag.statusIcon = (ImageView) convertView
                        .findViewById(R.id.iv_front_shade_item_list_more_games_rd_act);
                viewTag.actionIcon = (ImageView) convertView
                        .findViewById(R.id.iv_under_shade_item_list_more_games_rd_act);
                // Shade bitmaps come from the activity and are set only at inflation; recycled
                // rows keep them.
                viewTag.statusIcon.setImageBitmap(context.getFrontShadeBitmap());
                viewTag.actionIcon.setImageBitmap(context.getUnderShadeBitmap());
                break;

            case 1:
                convertView = inflater.inflate(R.layout.item_loading_bottom_game_list, null);
                break;
            default:
                break;
            }
            // The tag is set for both row types, so the else branch can always cast getTag to the
            // holder.
            convertView.setTag(viewTag);
        } else {
            viewTag = (AppItemViewHolder) convertView.getTag();
        }
        switch (viewType) {
        case 0:
            // pendingGames is keyed by package name and lives on the activity, so a listener is
            // registered once per package however often the row is rebound or recycled. Without
            // this check, each bind would add another listener to DownloadManager. The listener
            // keeps the GameItem from the first bind.
            if (!activity.pendingGames.keySet().contains(item.getPackageName())) {
                StatusListener statusListener = new StatusListener(this,item);
                activity.pendingGames.put(item.getPackageName(), statusListener);
                DownloadManager.addPackageListener(statusListener);
            }
            final LinearLayout downloadButton = viewTag.infoLayout;
            // A new click listener is set on each bind, so a recycled row always acts on its
            // current item and button.
            viewTag.infoLayout.setOnClickListener(new ItemClickListener5(this,item,downloadButton));

            ImageLoaderHelper.displayImageWithOptions(item.getIconUrl(), viewTag.iconView, this.imageOptions);
            viewTag.nameText.setText(item.getGameName());
            // The rating is truncated to an int before it becomes progress; 3.7 becomes 3.
            viewTag.ratingBar.setProgress((int) item.getRating());
            // Shows the item's size string formatted as a file size.
            viewTag.versionText.setText(FormatUtils.formatFileSizeString(item.getSize()));
            // The download count is followed by a localized suffix string.
            viewTag.sizeText.setText(String.valueOf(item.getDownloadCount()).concat(context.getResources().getString(R.string.label_download_times_more_rd_games)));
            String pay = item.getGameType();
            // Game type "2" hides the button area; INVISIBLE keeps its space so the row layout
            // does not shift. A null type counts as not "2" and leaves it visible.
            if ("2".equals(pay)) {
                viewTag.infoLayout.setVisibility(View.INVISIBLE);
            } else {
                viewTag.infoLayout.setVisibility(View.VISIBLE);
            }
            // Used only in the paused patch-update branch below.
            long downloadedSize;

            // Every case sets the visibility of all six layout groups itself, because a recycled
            // row would otherwise keep the previous item's layout. A status not listed here falls
            // to default and leaves the recycled views as they were.
            if (item.packageMode != null)
                switch (item.packageMode.status) {
                // Status 0 shows the plain row with the download label and icon.
                case 0:
                    viewTag.footerLayout.setVisibility(View.GONE);
                    viewTag.headerLayout.setVisibility(View.GONE);
                    viewTag.ratingBar.setVisibility(View.VISIBLE);
                    viewTag.progressLayout.setVisibility(View.VISIBLE);
                    viewTag.ratingContainer.setVisibility(View.VISIBLE);
                    viewTag.actionLayout.setVisibility(View.GONE);
                    viewTag.badgeIcon.setImageResource(R.drawable.icon_download_list);
                    viewTag.percentText.setText(R.string.label_download);
                    break;
                // Status 4 shows the waiting label, either on the plain row or, for a patch
                // update, with the patch progress block.
                case 4:
                    {
                        if (!item.packageMode.diffUpdate) {
                            viewTag.footerLayout.setVisibility(View.GONE);
                            viewTag.headerLayout.setVisibility(View.GONE);
                            viewTag.ratingBar.setVisibility(View.VISIBLE);
                            viewTag.progressLayout.setVisibility(View.VISIBLE);
                            viewTag.ratingContainer.setVisibility(View.VISIBLE);
                            viewTag.actionLayout.setVisibility(View.GONE);
                            viewTag.percentText.setText(R.string.label_waiting);
                            viewTag.badgeIcon.setImageResource(R.drawable.icon_waiting_list);
                        }else{
                            viewTag.footerLayout.setVisibility(View.GONE);
                            viewTag.headerLayout.setVisibility(View.VISIBLE);
                            viewTag.ratingBar.setVisibility(View.GONE);
                            viewTag.progressLayout.setVisibility(View.GONE);
                            viewTag.ratingContainer.setVisibility(View.GONE);
                            viewTag.actionLayout.setVisibility(View.GONE);
                            
                            // Fills the patch progress bar and size texts, capping progress at 99.
                            showDiffProgress(viewTag, item.packageMode);
                            viewTag.percentText.setText(R.string.label_waiting);
                            viewTag.badgeIcon.setImageResource(R.drawable.icon_waiting_list);
                        }
                        
                    }
                    break;
                // Status 8 shows the pause state, with a percentage for a full download or the
                // patch progress block for a patch update.
                case 8:
                    {
                        if (!item.packageMode.diffUpdate) {
                            viewTag.footerLayout.setVisibility(View.GONE);
                            viewTag.headerLayout.setVisibility(View.GONE);
                            viewTag.ratingBar.setVisibility(View.VISIBLE);
                            viewTag.progressLayout.setVisibility(View.VISIBLE);
                            viewTag.ratingContainer.setVisibility(View.VISIBLE);
                            viewTag.actionLayout.setVisibility(View.GONE);
                            try {
                                // The item size is parsed on each bind. Example: a downloadedSize of
                                // 5,242,880 against a size of "20971520" shows "25%". The cast
                                // truncates, so 25.9 shows as 25.
                                final double percent = (item.packageMode.downloadedSize * 1f)/ Long.valueOf(item.getSize()) * 100;
                                viewTag.percentText.setText(new StringBuilder().append((int)percent).append("%").toString());
                            } catch (Exception e) {
                                // size is not a number; show the pause label
                                viewTag.percentText.setText(R.string.label_pause);
                            }
                            viewTag.badgeIcon.setImageResource(R.drawable.icon_pause_list);
                        } else {
                            viewTag.footerLayout.setVisibility(View.GONE);
                            viewTag.headerLayout.setVisibility(View.VISIBLE);
                            viewTag.ratingBar.setVisibility(View.GONE);
                            viewTag.progressLayout.setVisibility(View.GONE);
                            viewTag.ratingContainer.setVisibility(View.GONE);
                            viewTag.actionLayout.setVisibility(View.GONE);
                            
                            // Same arithmetic as showDiffProgress but without the cap at 99.
                            // Example: totalSize 100 MB, patchSize 30 MB and 30 MB downloaded give
                            // 70 + 30 = 100.
                            downloadedSize = item.packageMode.totalSize - item.packageMode.patchSize;
                            int downloadedDiffPercent = (int) (downloadedSize * 1.0f / item.packageMode.totalSize * 100);
                            int realDiffPercent = (int) (item.packageMode.downloadedSize * 1.0f / item.packageMode.totalSize * 100)
                                    + downloadedDiffPercent;
                            viewTag.installProgress.setProgress(realDiffPercent);
                            viewTag.installProgress.setSecondaryProgress(downloadedDiffPercent);
                            viewTag.authorText.setText(activity.getString(R.string.label_saved)
                                    + FormatUtils.formatFileSize(downloadedSize));
                            // The patch size is shown after a slash, beside the downloaded amount
                            // set next, reading as downloaded/patch.
                            viewTag.commentCountText.setText("/" + FormatUtils.formatFileSize(item.packageMode.patchSize));
                            viewTag.downloadCountText.setText(FormatUtils.formatFileSize(item.packageMode.downloadedSize));
                            viewTag.percentText.setText(R.string.label_pause);
                            viewTag.badgeIcon.setImageResource(R.drawable.icon_pause_list);
                        }

                    }
                    break;
                // Status 16 shows the resume state, laid out like status 8 but with the resume
                // label and icon.
                case 16:
                    {
                        if (!item.packageMode.diffUpdate) {
                            viewTag.footerLayout.setVisibility(View.GONE);
                            viewTag.headerLayout.setVisibility(View.GONE);
                            viewTag.ratingBar.setVisibility(View.VISIBLE);
                            viewTag.progressLayout.setVisibility(View.VISIBLE);
                            viewTag.ratingContainer.setVisibility(View.VISIBLE);
                            viewTag.actionLayout.setVisibility(View.GONE);
                            try {
                                // Same percentage as the paused case; the continue label is the
                                // fallback when the size does not parse.
                                final double percent = (item.packageMode.downloadedSize * 1f)/ Long.valueOf(item.getSize()) * 100;
                                viewTag.percentText.setText(new StringBuilder().append((int)percent).append("%").toString());
                            } catch (Exception e) {
                                // size is not a number; show the continue label
                                viewTag.percentText.setText(R.string.label_continue);
                            }
                            viewTag.badgeIcon.setImageResource(R.drawable.icon_resume_list);
                        }else{
                            viewTag.footerLayout.setVisibility(View.GONE);
                            viewTag.headerLayout.setVisibility(View.VISIBLE);
                            viewTag.ratingBar.setVisibility(View.GONE);
                            viewTag.progressLayout.setVisibility(View.GONE);
                            viewTag.ratingContainer.setVisibility(View.GONE);
                            viewTag.actionLayout.setVisibility(View.GONE);
                            
                            showDiffProgress(viewTag, item.packageMode);
                            viewTag.percentText.setText(R.string.label_continue);
                            viewTag.badgeIcon.setImageResource(R.drawable.icon_resume_list);
                        }
                       
                    }
                    break;
                // Status 32 shows the retry label on the plain row.
                case 32:
                    viewTag.footerLayout.setVisibility(View.GONE);
                    viewTag.headerLayout.setVisibility(View.GONE);
                    viewTag.ratingBar.setVisibility(View.VISIBLE);
                    viewTag.progressLayout.setVisibility(View.VISIBLE);
                    viewTag.ratingContainer.setVisibility(View.VISIBLE);
                    viewTag.actionLayout.setVisibility(View.GONE);
                    viewTag.percentText.setText(R.string.label_retry);
                    viewTag.badgeIcon.setImageResource(R.drawable.icon_retry_list);
                    break;
                // Status 256 also shows retry, but with the patch progress block, whatever the
                // diffUpdate flag says.
                case 256:
                    viewTag.footerLayout.setVisibility(View.GONE);
                    viewTag.headerLayout.setVisibility(View.VISIBLE);
                    viewTag.ratingBar.setVisibility(View.GONE);
                    viewTag.progressLayout.setVisibility(View.GONE);
                    viewTag.ratingContainer.setVisibility(View.GONE);
                    viewTag.actionLayout.setVisibility(View.GONE);
                    showDiffProgress(viewTag, item.packageMode);
                    viewTag.percentText.setText(R.string.label_retry);
                    viewTag.badgeIcon.setImageResource(R.drawable.icon_retry_list);
                    break;
                // Statuses 64 and 524288 share the install label and icon on the plain row.
                case 64:
                case 524288:
                    viewTag.footerLayout.setVisibility(View.GONE);
                    viewTag.headerLayout.setVisibility(View.GONE);
                    viewTag.ratingBar.setVisibility(View.VISIBLE);
                    viewTag.progressLayout.setVisibility(View.VISIBLE);
                    viewTag.ratingContainer.setVisibility(View.VISIBLE);
                    viewTag.actionLayout.setVisibility(View.GONE);
                    viewTag.percentText.setText(R.string.label_install);
                    viewTag.badgeIcon.setImageResource(R.drawable.icon_install_list);
                    break;
                case 1024:
                    viewTag.footerLayout.setVisibility(View.GONE);
                    viewTag.headerLayout.setVisibility(View.GONE);
                    viewTag.ratingBar.setVisibility(View.VISIBLE);
                    viewTag.progressLayout.setVisibility(View.VISIBLE);
                    viewTag.ratingContainer.setVisibility(View.VISIBLE);
                    viewTag.actionLayout.setVisibility(View.GONE);
                    viewTag.percentText.setText(R.string.label_installing);
                     // Status 1024 sets the installing drawable and starts it. The cast requires
                     // that resource to load as an AnimationDrawable, and each rebind calls start
                     // again.
                     ImageView imageview=viewTag.badgeIcon;
                     imageview.setImageResource(R.drawable.a_installing);
                     AnimationDrawable anim=(AnimationDrawable)imageview.getDrawable();
                     anim.start();
                    break;
                // Statuses 128 and 262144 share the checking label and icon.
                case 128:
                case 262144:
                    viewTag.footerLayout.setVisibility(View.GONE);
                    viewTag.headerLayout.setVisibility(View.GONE);
                    viewTag.ratingBar.setVisibility(View.VISIBLE);
                    viewTag.progressLayout.setVisibility(View.VISIBLE);
                    viewTag.ratingContainer.setVisibility(View.VISIBLE);
                    viewTag.actionLayout.setVisibility(View.GONE);
                    viewTag.percentText.setText(R.string.label_checking_diff_update);
                    viewTag.badgeIcon.setImageResource(R.drawable.icon_checking_list);
                    break;
                // Status 512 shows the same install label and icon as 64 and 524288.
                case 512:
                    viewTag.footerLayout.setVisibility(View.GONE);
                    viewTag.headerLayout.setVisibility(View.GONE);
                    viewTag.ratingBar.setVisibility(View.VISIBLE);
                    viewTag.progressLayout.setVisibility(View.VISIBLE);
                    viewTag.ratingContainer.setVisibility(View.VISIBLE);
                    viewTag.actionLayout.setVisibility(View.GONE);
                    viewTag.percentText.setText(R.string.label_install);
                    viewTag.badgeIcon.setImageResource(R.drawable.icon_install_list);
                    break;
                // Status 4096 shows the start label and icon.
                case 4096:
                    viewTag.footerLayout.setVisibility(View.GONE);
                    viewTag.headerLayout.setVisibility(View.GONE);
                    viewTag.ratingBar.setVisibility(View.VISIBLE);
                    viewTag.progressLayout.setVisibility(View.VISIBLE);
                    viewTag.ratingContainer.setVisibility(View.VISIBLE);
                    viewTag.actionLayout.setVisibility(View.GONE);
                    viewTag.percentText.setText(R.string.label_start);
                    viewTag.badgeIcon.setImageResource(R.drawable.icon_start_list);
                    break;
                // Status 8192 shows the update row without patch details. The arrow and patch-size
                // views are made INVISIBLE rather than GONE, so they keep their width in the row.
                case 8192:
                    viewTag.footerLayout.setVisibility(View.GONE);
                    viewTag.headerLayout.setVisibility(View.GONE);
                    viewTag.ratingBar.setVisibility(View.GONE);
                    viewTag.progressLayout.setVisibility(View.GONE);
                    viewTag.ratingContainer.setVisibility(View.GONE);
                    viewTag.actionLayout.setVisibility(View.VISIBLE);
                    viewTag.arrowIcon.setVisibility(View.INVISIBLE);
                    viewTag.titleText.setVisibility(View.INVISIBLE);
                    viewTag.categoryText.setVisibility(View.INVISIBLE);
                    viewTag.badgeIcon.setImageResource(R.drawable.icon_update_list);
                    viewTag.percentText.setText(R.string.label_update);
                    try {
                        // dateText shows the item's size in this case, while status 16384 shows
                        // packageMode.totalSize instead.
                        viewTag.dateText.setText(FormatUtils.formatFileSize(Long.valueOf(item.getSize()).longValue()));
                    } catch (Exception e) {
                        // size is not a number; leave the text as it is
                    }
                    // When both version names are equal, version codes are appended so the two
                    // lines still differ. Example: "1.2(5)" and "1.2(6)".
                    if (item.packageMode.installedVersionName != null && item.packageMode.installedVersionName.equals(item.packageMode.newVersionName)) {
                        viewTag.priceText.setText(item.packageMode.installedVersionName + "(" + item.packageMode.installedVersionCode + ")");
                        viewTag.tagText.setText(item.packageMode.newVersionName + "(" + item.packageMode.newVersionCode + ")");
                    } else {
                        viewTag.priceText.setText(item.packageMode.installedVersionName);
                        viewTag.tagText.setText(item.packageMode.newVersionName);
                    }
                    break;
                // Status 16384 shows the update row with the arrow and the patch size made
                // visible.
                case 16384:
                {
                    viewTag.footerLayout.setVisibility(View.GONE);
                    viewTag.headerLayout.setVisibility(View.GONE);
                    viewTag.ratingBar.setVisibility(View.GONE);
                    viewTag.progressLayout.setVisibility(View.GONE);
                    viewTag.ratingContainer.setVisibility(View.GONE);
                    viewTag.actionLayout.setVisibility(View.VISIBLE);
                    viewTag.arrowIcon.setVisibility(View.VISIBLE);
                    viewTag.titleText.setVisibility(View.VISIBLE);
                    viewTag.categoryText.setVisibility(View.VISIBLE);
                    
                    // The leading "1" takes the first character so iconSpan (range 0 to 1) can
                    // draw over it, while highlightSpan covers the whole text. Example: "1" + "3.2
                    // MB" shows the icon followed by the highlighted size.
                    SpannableString spannableString = new SpannableString("1"
                            + String.format(Formatter.formatFileSize(context, item.packageMode.patchSize)));
                    spannableString.setSpan(activity.highlightSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    spannableString.setSpan(activity.iconSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    viewTag.categoryText.setText(spannableString);

                    viewTag.badgeIcon.setImageResource(R.drawable.icon_update_list);
                    viewTag.percentText.setText(R.string.label_update);
                    // For a patch update, the full package size is shown as the size figure.
                    viewTag.dateText.setText(FormatUtils.formatFileSize(item.packageMode.totalSize));
                    if (item.packageMode.installedVersionName != null && item.packageMode.installedVersionName.equals(item.packageMode.newVersionName)) {
                        viewTag.priceText.setText(item.packageMode.installedVersionName + "(" + item.packageMode.installedVersionCode + ")");
                        viewTag.tagText.setText(item.packageMode.newVersionName + "(" + item.packageMode.newVersionCode + ")");
                    } else {
                        viewTag.priceText.setText(item.packageMode.installedVersionName);
                        viewTag.tagText.setText(item.packageMode.newVersionName);
                    }
                }
                    break;
                default:
                    break;
                }
            else {
                // With no packageMode, a toast with the game name appears on every bind of this
                // row, and the status views keep whatever a recycled row had.
                ToastUtils.showToast(context, item.getGameName() + " no status");
            }
            break;
        default:
            break;
        }
        // Runs only when the loading row itself is bound while it is counted. The first time,
        // loadRequested becomes 1; if fewer than 20 games are present, footerCount drops to 0 and
        // message 1000 goes to the handler. Example: 12 games, binding position 12, makes getCount
        // return 12. With 20 or more games only loadRequested changes here.
        if ((footerCount == 1) && (position == items.size())) {
            if (loadRequested == 0) {
                loadRequested = 1;
                if (items.size() < 20) {
                    footerCount = 0;
                    activity.handler.sendEmptyMessage(1000);
                }
            }
        }
        return convertView;
    }

    /**
     * Shows the diff progress of a patch update, capped at 99 so the bar never looks complete.
     * The part of the full APK not covered by the patch is shown as saved. Example: totalSize
     * 100 MB, patchSize 30 MB and 15 MB downloaded give 70 MB saved and 70 + 15 = 85.
     */
    private void showDiffProgress(AppItemViewHolder viewTag, PackageMode packageMode) {
        long downloadedSize = packageMode.totalSize - packageMode.patchSize;
        // Both values are percentages of totalSize, truncated to int.
        int downloadedDiffPercent = (int) (downloadedSize * 1.0f / packageMode.totalSize * 100);
        int realDiffPercent = (int) (packageMode.downloadedSize * 1.0f / packageMode.totalSize * 100)
                + downloadedDiffPercent;
        if (realDiffPercent >= 100) {
            realDiffPercent = 99;
        }
        viewTag.installProgress.setProgress(realDiffPercent);
        // The secondary bar marks the saved share and the primary bar marks saved plus downloaded,
        // so the downloaded part shows as the span between the two bars.
        viewTag.installProgress.setSecondaryProgress(downloadedDiffPercent);
        viewTag.authorText.setText(activity.getString(R.string.label_saved) + FormatUtils.formatFileSize(downloadedSize));
        viewTag.commentCountText.setText("/" + FormatUtils.formatFileSize(packageMode.patchSize));
        viewTag.downloadCountText.setText(FormatUtils.formatFileSize(packageMode.downloadedSize));
    }
}
