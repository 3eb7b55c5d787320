/*
 * Binds each search result game to a list row and shows its download or install state from the
 * item's PackageMode status. getView inflates or recycles a row through a SearchResultViewHolder
 * kept as the view tag. It also registers one PackageUpdateListener per package name in the
 * activity's packageCache, so later status changes reach the activity's handler, and then fills
 * name, icon, rating, size and download count. A switch on packageMode.status picks the visible
 * layouts, badge icon and status text, and patch update states draw a two-level bar through
 * showDiffProgress. ResultAppendRunnable appends each page to the activity's items, resets
 * pageOffset and calls notifyDataSetChanged.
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
 * There is a single view type, so every row goes through the type 0 branches of getView.
 */
class SearchResultAdapter   extends BaseAdapter {
	/**
	 * Owning activity; it supplies the handler, packageCache, shade bitmaps and strings that rows
	 * use.
	 */
	final SearchResultActivity activity;
    /**
     * Image options are built once per adapter from the default list icon and reused for every
     * row's icon.
     */
    DisplayImageOptions defaultIcon =  ImageLoaderHelper.buildOptions(R.drawable.game_icon_list_default);
    /**
     * A null context leaves inflater, items and context null, so getCount reports 0 rows.
     */
    public SearchResultAdapter(SearchResultActivity activity, Context mContext, ArrayList items) {
        this.activity = activity;
        typeNormal = 0;
        typeOther = 1;
        pageOffset = 0;
        if (mContext != null) {
            inflater = LayoutInflater.from(mContext);
            this.items = items;
            context = mContext;
        }
    }

    /**
     * Counts the items list, or returns 0 when items was never set.
     */
    public int getCount() {
        int size = 0;
        if (items != null) {
            size = items.size() ;
        }
        return size;
    }

    /**
     * Always 0, matching getViewTypeCount, so both switches in getView take the type 0 case.
     */
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Returns no item and id 0; getView reads the items list directly instead of going through
     * these.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0L;
    }

    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Builds one row: p indexes the items list, whose elements must be GameItem, and view is a
     * recycled row or null. The holder kept in the view tag lets a recycled row skip every
     * findViewById call.
     */
    public View getView(int p, View view, ViewGroup parent) {
        int type = getItemViewType(p);
        GameItem data = null;
        switch (type) {
            case 0:
                // The cast throws ClassCastException if the list holds anything other than
                // GameItem.
                data = (GameItem) items.get(p);
                break;
        }
        // A recycled view without a download button is inflated again
        if (view != null && type == 0 && ((SearchResultViewHolder) view.getTag()).timeView == null) {
            view = null;
        }
        SearchResultViewHolder holder;
        if(view == null) {
            holder = new SearchResultViewHolder(activity);
            // Only new rows are inflated; the findViewById results below are stored in the holder
            // once.
            view = inflater.inflate(R.layout.item_list_more_games_rd_activity,null);
            holder.iconView = (ImageView)view.findViewById(R.id.iv_item_list_more_games_rd_act);
            holder.nameView = (TextView)view.findViewById(R.id.tv_name_item_list_more_games_rd_act);
            holder.ratingBar = (RatingBar)view.findViewById(R.id.rating_item_list_more_games_rd_act);
            holder.downloadLayout = (LinearLayout)view.findViewById(R.id.ll_rating_item_list_more_games_rd_act);
            holder.sizeView = (TextView)view.findViewById(R.id.tv_downloaded_item_list_more_games_rd_act);
            holder.categoryView = (TextView)view.findViewById(R.id.tv_size_item_list_more_games_rd_act);
            holder.downloadProgress = (ProgressBar) view.findViewById(R.id.pbra_downlaod_item_list_more_games_rd_act);
            holder.updateProgress = (ProgressBar) view.findViewById(R.id.pbra_diff_downlaod_item_list_more_games_rd_act);
            holder.versionView = (TextView) view.findViewById(R.id.tv_percent_item_list_more_games_rd_act);
            holder.statusView = (TextView)view.findViewById(R.id.tv_percent_item_list_more_games_rd_act2);
            holder.speedView = (TextView)view.findViewById(R.id.tv_current_item_list_more_games_rd_act);
            holder.percentView = (TextView)view.findViewById(R.id.tv_total_item_list_more_games_rd_act);
            holder.footerLayout = (LinearLayout)view.findViewById(R.id.ll_download_status_item_list_more_games_rd_act);
            holder.headerLayout = (LinearLayout)view.findViewById(R.id.ll_diff_download_status_item_list_more_games_rd_act);
            holder.bottomLayout = (RelativeLayout)view.findViewById(R.id.ll_info_item_list_more_games_rd_act);
            holder.ratingLayout = (LinearLayout)view.findViewById(R.id.ll_update_diff_msg_item_list_more_games_rd_act);
            holder.timeView = (TextView)view.findViewById(R.id.tv_bt_download_item_list_more_games_rd_act);
            holder.actionLayout = (RelativeLayout)view.findViewById(R.id.rl_tv_bt_download_item_list_more_games_rd_act);
            holder.detailLayout = (LinearLayout)view.findViewById(R.id.ll_tv_bt_download_item_list_more_games_rd_act);
            holder.badgeView = (ImageView)view.findViewById(R.id.iv_download_bt_item_list_more_games_rd_act);
            // New rows start with the download icon, and the status switch below replaces it for
            // each listed status.
            holder.badgeView.setImageResource(R.drawable.icon_download_list);
            holder.tagView = (ImageView)view.findViewById(R.id.iv_line_update_diff);
            holder.authorView = (TextView)view.findViewById(R.id.tv_save_size_item_list_more_games_rd_act);
            holder.dateView = (TextView)view.findViewById(R.id.tv_diff_current_item_list_more_games_rd_act);
            holder.priceView = (TextView)view.findViewById(R.id.tv_diff_total_item_list_more_games_rd_act);
            holder.downloadCountView = (TextView)view.findViewById(R.id.tv_label_patch_size);
            holder.descView = (TextView)view.findViewById(R.id.tv_patch_size);
            holder.sizeLabelView = (TextView)view.findViewById(R.id.tv_old_size_item_list_more_games_rd_act);
            holder.buttonView = (TextView)view.findViewById(R.id.tv_lower_version_name);
            holder.extraView = (TextView)view.findViewById(R.id.tv_higher_version_name);
            holder.loadingView = (ImageView)view.findViewById(R.id.iv_front_shade_item_list_more_games_rd_act);
            holder.arrowView = (ImageView)view.findViewById(R.id.iv_under_shade_item_list_more_games_rd_act);
            // The shade bitmaps come from the activity and are set only when a row is inflated;
            // recycled rows keep them.
            holder.loadingView.setImageBitmap(activity.getFrontShade());
            holder.arrowView.setImageBitmap(activity.getUnderShade());
            // The recycling check above and the else branch below both read this tag back as a
            // SearchResultViewHolder.
            view.setTag(holder);
        }else {
            holder = (SearchResultViewHolder)view.getTag();
        }
        switch(type) {
            case 0:
                // A listener is added only for a package name not yet in packageCache. A row
                // scrolled back into view, or a second item with the same package name, does not
                // register another one, and the listener stays tied to the first GameItem bound
                // for that name.
                if(!activity.packageCache.keySet().contains(data.getPackageName())) {
                    PackageUpdateListener mPackageUpdateListener = new PackageUpdateListener(this, data);
                    activity.packageCache.put(data.getPackageName(), mPackageUpdateListener);
                    DownloadManager.addPackageListener(mPackageUpdateListener);
                }
                final LinearLayout rl = holder.detailLayout;

                // A new click listener is attached on every bind, so a recycled row's listener
                // refers to the item it now shows.
                rl.setOnClickListener(new ItemClickListener4(this,data,rl));

                ImageLoaderHelper.displayImageWithOptions(data.getIconUrl(), holder.iconView, defaultIcon);
                holder.nameView.setText(data.getGameName());
                // The cast truncates the rating, so 3.9 sets progress 3.
                holder.ratingBar.setProgress((int)data.getRating());
                String size = data.getSize();
                // The formatted size goes into categoryView and the download count into sizeView;
                // a layout change must keep this pairing.
                holder.categoryView.setText(FormatUtils.formatFileSizeString(size));
                String times = data.getDownloadCount();
                // Shows the count followed by the localized times suffix, for example 1200 and
                // then that suffix.
                holder.sizeView.setText(new StringBuilder(String.valueOf(times)).append(context.getResources().getString(R.string.label_download_times_more_rd_games)).toString());
                String GameType = data.getGameType();
                // "2".equals is null-safe, so a missing game type keeps the detail layout visible;
                // INVISIBLE keeps its space, so the row does not shift.
                if("2".equals(GameType)) {
                    holder.detailLayout.setVisibility(LinearLayout.INVISIBLE);
                } else {
                    holder.detailLayout.setVisibility(LinearLayout.VISIBLE);
                }
                // Without a PackageMode the status block is skipped, and the row keeps the
                // visibility, badge and text the recycled view last had.
                if(data.packageMode != null) {
                    // Statuses are matched exactly, so a value not listed here, including a sum of
                    // listed values, falls to default.
                    switch(data.packageMode.status) {
                        // Every case sets all six layouts because rows are recycled; a case that
                        // skipped one would keep the previous row's visibility.
                        case 0:
                            holder.footerLayout.setVisibility(LinearLayout.GONE);
                            holder.headerLayout.setVisibility(LinearLayout.GONE);
                            holder.ratingBar.setVisibility(LinearLayout.VISIBLE);
                            holder.downloadLayout.setVisibility(LinearLayout.VISIBLE);
                            holder.bottomLayout.setVisibility(RelativeLayout.VISIBLE);
                            holder.ratingLayout.setVisibility(LinearLayout.GONE);
                            holder.badgeView.setImageResource(R.drawable.icon_download_list);
                            holder.statusView.setText(R.string.label_download);
                            break;
                        // Waiting state: a full download shows the normal row, while a patch
                        // update shows the diff header and its progress instead.
                        case 4:
                            if(!data.packageMode.diffUpdate) {
                                holder.footerLayout.setVisibility(LinearLayout.GONE);
                                holder.headerLayout.setVisibility(LinearLayout.GONE);
                                holder.ratingBar.setVisibility(LinearLayout.VISIBLE);
                                holder.downloadLayout.setVisibility(LinearLayout.VISIBLE);
                                holder.bottomLayout.setVisibility(RelativeLayout.VISIBLE);
                                holder.ratingLayout.setVisibility(LinearLayout.GONE);
                                holder.statusView.setText(R.string.label_waiting);
                                holder.badgeView.setImageResource(R.drawable.icon_waiting_list);
                                break;
                            } else {
                                // The diff header replaces rating, download and info layouts, so
                                // only the patch progress is visible.
                                holder.footerLayout.setVisibility(LinearLayout.GONE);
                                holder.headerLayout.setVisibility(LinearLayout.VISIBLE);
                                holder.ratingBar.setVisibility(LinearLayout.GONE);
                                holder.downloadLayout.setVisibility(LinearLayout.GONE);
                                holder.bottomLayout.setVisibility(RelativeLayout.GONE);
                                holder.ratingLayout.setVisibility(LinearLayout.GONE);
                                showDiffProgress(holder, data.packageMode);
                                holder.statusView.setText(R.string.label_waiting);
                                holder.badgeView.setImageResource(R.drawable.icon_waiting_list);
                                break;
                            }
                        // Pause state; the full download branch shows the percent of the item's
                        // size already downloaded, for example 3500000 of size "10000000" gives
                        // 35%.
                        case 8:
                            if(!data.packageMode.diffUpdate) {
                                holder.footerLayout.setVisibility(LinearLayout.GONE);
                                holder.headerLayout.setVisibility(LinearLayout.GONE);
                                holder.ratingBar.setVisibility(LinearLayout.VISIBLE);
                                holder.downloadLayout.setVisibility(LinearLayout.VISIBLE);
                                holder.bottomLayout.setVisibility(RelativeLayout.VISIBLE);
                                holder.ratingLayout.setVisibility(LinearLayout.GONE);
                                try {
                                    // The size string is parsed as a long. If it is not a number,
                                    // the status text falls back to the pause label.
                                    long totalSize = Long.valueOf(data.getSize()).longValue();
                                    // Multiplying by 1.0F makes the division float, so the
                                    // fraction is not cut to 0 before scaling; the int cast then
                                    // drops decimals, so 35.9 shows 35.
                                    int percentage = (int)(1.0F * data.packageMode.downloadedSize/ (float)totalSize *100.0F);
                                    holder.statusView.setText(new StringBuilder(String.valueOf(percentage)).append("%").toString());
                                } catch (Exception ignored) {
                                    holder.statusView.setText(R.string.label_pause);
                                }

                                // The badge is set after the try, so it changes to the pause icon
                                // even when the percent cannot be computed.
                                holder.badgeView.setImageResource(R.drawable.icon_pause_list);
                            } else {
                                holder.footerLayout.setVisibility(LinearLayout.GONE);
                                holder.headerLayout.setVisibility(LinearLayout.VISIBLE);
                                holder.ratingBar.setVisibility(LinearLayout.GONE);
                                holder.downloadLayout.setVisibility(LinearLayout.GONE);
                                holder.bottomLayout.setVisibility(RelativeLayout.GONE);
                                holder.ratingLayout.setVisibility(LinearLayout.GONE);
                                // The same math as showDiffProgress without its cap at 99. For
                                // example, total 200, patch 50 and downloaded 25 give saved 150,
                                // secondary 75 and primary 12 + 75 = 87; a fully downloaded patch
                                // here reads 100.
                                long saveSize = data.packageMode.totalSize - data.packageMode.patchSize;
                                int savePercent =(int)(1.0F * saveSize /data.packageMode.totalSize *100);
                                int updatePercent = (int)(1.0F * data.packageMode.downloadedSize / data.packageMode.totalSize *100) + savePercent;
                                holder.updateProgress.setProgress(updatePercent);
                                holder.updateProgress.setSecondaryProgress((savePercent));
                                holder.authorView.setText(new StringBuilder(String.valueOf(activity.getString(R.string.label_saved))).append(FormatUtils.formatFileSize(saveSize)).toString());
                                holder.priceView.setText(new StringBuilder("/").append(FormatUtils.formatFileSize(data.packageMode.patchSize)).toString());
                                holder.dateView.setText(FormatUtils.formatFileSize(data.packageMode.downloadedSize));
                                holder.statusView.setText(R.string.label_pause);
                                holder.badgeView.setImageResource(R.drawable.icon_pause_list);
                            }
                            break;
                        // Resume state, laid out like the pause state but with the continue label
                        // and resume icon.
                        case 16:
                            if(!data.packageMode.diffUpdate) {
                                holder.footerLayout.setVisibility(LinearLayout.GONE);
                                holder.headerLayout.setVisibility(LinearLayout.GONE);
                                holder.ratingBar.setVisibility(LinearLayout.VISIBLE);
                                holder.downloadLayout.setVisibility(LinearLayout.VISIBLE);
                                holder.bottomLayout.setVisibility(RelativeLayout.VISIBLE);
                                holder.ratingLayout.setVisibility(LinearLayout.GONE);
                                // As in case 8, an unparseable size falls back to a label, here
                                // the continue label, while the badge below is still set.
                                try {
                                    long totalSize = Long.valueOf(data.getSize()).longValue();
                                    int percent = (int)(1.0F * data.packageMode.downloadedSize/(float)totalSize*100.0F);
                                    holder.statusView.setText(new StringBuilder(String.valueOf(percent)).append("%").toString());
                                } catch (Exception ignored) {
                                    holder.statusView.setText(R.string.label_continue);
                                }

                                holder.badgeView.setImageResource(R.drawable.icon_resume_list);
                            } else {
                                holder.footerLayout.setVisibility(LinearLayout.GONE);
                                holder.headerLayout.setVisibility(LinearLayout.VISIBLE);
                                holder.ratingBar.setVisibility(LinearLayout.GONE);
                                holder.downloadLayout.setVisibility(LinearLayout.GONE);
                                holder.bottomLayout.setVisibility(RelativeLayout.GONE);
                                holder.ratingLayout.setVisibility(LinearLayout.GONE);
                                // The diff branch here goes through showDiffProgress, so its bar
                                // stops at 99.
                                showDiffProgress(holder, data.packageMode);
                                holder.statusView.setText(R.string.label_continue);
                                holder.badgeView.setImageResource(R.drawable.icon_resume_list);
                            }
                            break;
                        // Retry for a full download keeps the normal row; case 256 is the retry
                        // that shows the diff header instead.
                        case 32:
                            holder.footerLayout.setVisibility(LinearLayout.GONE);
                            holder.headerLayout.setVisibility(LinearLayout.GONE);
                            holder.ratingBar.setVisibility(LinearLayout.VISIBLE);
                            holder.downloadLayout.setVisibility(LinearLayout.VISIBLE);
                            holder.bottomLayout.setVisibility(RelativeLayout.VISIBLE);
                            holder.ratingLayout.setVisibility(LinearLayout.GONE);
                            holder.statusView.setText(R.string.label_retry);
                            holder.badgeView.setImageResource(R.drawable.icon_retry_list);
                            break;
                        // Both values show the install label and icon on the normal row, as case
                        // 512 does.
                        case 64:
                        case 524288:
                            holder.footerLayout.setVisibility(LinearLayout.GONE);
                            holder.headerLayout.setVisibility(LinearLayout.GONE);
                            holder.ratingBar.setVisibility(LinearLayout.VISIBLE);
                            holder.downloadLayout.setVisibility(LinearLayout.VISIBLE);
                            holder.bottomLayout.setVisibility(RelativeLayout.VISIBLE);
                            holder.ratingLayout.setVisibility(LinearLayout.GONE);
                            holder.statusView.setText(R.string.label_install);
                            holder.badgeView.setImageResource(R.drawable.icon_install_list);
                            break;
                        // Both values show the checking label and icon on the normal row.
                        case 128:
                        case 262144:
                            holder.footerLayout.setVisibility(LinearLayout.GONE);
                            holder.headerLayout.setVisibility(LinearLayout.GONE);
                            holder.ratingBar.setVisibility(LinearLayout.VISIBLE);
                            holder.downloadLayout.setVisibility(LinearLayout.VISIBLE);
                            holder.bottomLayout.setVisibility(RelativeLayout.VISIBLE);
                            holder.ratingLayout.setVisibility(LinearLayout.GONE);
                            holder.statusView.setText(R.string.label_checking_diff_update);
                            holder.badgeView.setImageResource(R.drawable.icon_checking_list);
                            break;
                        // Retry with the diff header visible and the patch progress drawn through
                        // showDiffProgress.
                        case 256:
                            holder.footerLayout.setVisibility(LinearLayout.GONE);
                            holder.headerLayout.setVisibility(LinearLayout.VISIBLE);
                            holder.ratingBar.setVisibility(LinearLayout.GONE);
                            holder.downloadLayout.setVisibility(LinearLayout.GONE);
                            holder.bottomLayout.setVisibility(RelativeLayout.GONE);
                            holder.ratingLayout.setVisibility(LinearLayout.GONE);
                            showDiffProgress(holder, data.packageMode);
                            holder.statusView.setText(R.string.label_retry);
                            holder.badgeView.setImageResource(R.drawable.icon_retry_list);
                            break;
                        // Same layout, label and icon as cases 64 and 524288.
                        case 512:
                            holder.footerLayout.setVisibility(LinearLayout.GONE);
                            holder.headerLayout.setVisibility(LinearLayout.GONE);
                            holder.ratingBar.setVisibility(LinearLayout.VISIBLE);
                            holder.downloadLayout.setVisibility(LinearLayout.VISIBLE);
                            holder.bottomLayout.setVisibility(RelativeLayout.VISIBLE);
                            holder.ratingLayout.setVisibility(LinearLayout.GONE);
                            holder.statusView.setText(R.string.label_install);
                            holder.badgeView.setImageResource(R.drawable.icon_install_list);
                            break;
                        // Installing state with an animated badge.
                        case 1024:
                            holder.footerLayout.setVisibility(LinearLayout.GONE);
                            holder.headerLayout.setVisibility(LinearLayout.GONE);
                            holder.ratingBar.setVisibility(LinearLayout.VISIBLE);
                            holder.downloadLayout.setVisibility(LinearLayout.VISIBLE);
                            holder.bottomLayout.setVisibility(RelativeLayout.VISIBLE);
                            holder.ratingLayout.setVisibility(LinearLayout.GONE);
                            holder.statusView.setText(R.string.label_installing);
                            holder.badgeView.setImageResource(R.drawable.a_installing);
                            // The drawable set above must be an AnimationDrawable for this cast;
                            // start() begins its frames.
                            AnimationDrawable temp = (AnimationDrawable)holder.badgeView.getDrawable();
                            temp.start();
                            break;
                        // Start state on the normal row, with the start label and icon.
                        case 4096:
                            holder.footerLayout.setVisibility(LinearLayout.GONE);
                            holder.headerLayout.setVisibility(LinearLayout.GONE);
                            holder.ratingBar.setVisibility(LinearLayout.VISIBLE);
                            holder.downloadLayout.setVisibility(LinearLayout.VISIBLE);
                            holder.bottomLayout.setVisibility(RelativeLayout.VISIBLE);
                            holder.ratingLayout.setVisibility(LinearLayout.GONE);
                            holder.statusView.setText(R.string.label_start);
                            holder.badgeView.setImageResource(R.drawable.icon_start_list);
                            break;
                        // Update row: only ratingLayout is shown, holding the installed and new
                        // versions.
                        case 8192:
                            holder.footerLayout.setVisibility(LinearLayout.GONE);
                            holder.headerLayout.setVisibility(LinearLayout.GONE);
                            holder.ratingBar.setVisibility(LinearLayout.GONE);
                            holder.downloadLayout.setVisibility(LinearLayout.GONE);
                            holder.bottomLayout.setVisibility(RelativeLayout.GONE);
                            holder.ratingLayout.setVisibility(LinearLayout.VISIBLE);
                            // The tag, patch label and patch size views are hidden with INVISIBLE,
                            // so the version row keeps its layout.
                            holder.tagView.setVisibility(RelativeLayout.INVISIBLE);
                            holder.downloadCountView.setVisibility(LinearLayout.INVISIBLE);
                            holder.descView.setVisibility(LinearLayout.INVISIBLE);
                            holder.badgeView.setImageResource(R.drawable.icon_update_list);
                            holder.statusView.setText(R.string.label_update);
                            // The size comes from the item's size string, while case 16384 shows
                            // packageMode.totalSize instead.
                            String  s = FormatUtils.formatFileSizeString(data.getSize());
                            holder.sizeLabelView.setText(s);
                            // When both names match, the version codes are added so the two sides
                            // differ; installed 1.0 code 10 and new 1.0 code 11 show 1.0(10) and
                            // 1.0(11). Otherwise only the names are shown.
                            if(data.packageMode.installedVersionName != null && data.packageMode.installedVersionName.equals(data.packageMode.newVersionName)) {
                                holder.buttonView.setText(new StringBuilder(String.valueOf(data.packageMode.installedVersionName)).append("(").append(data.packageMode.installedVersionCode).append(")").toString());
                                holder.extraView.setText(new StringBuilder(String.valueOf(data.packageMode.newVersionName)).append("(").append(data.packageMode.newVersionCode).append(")").toString());
                            } else {
                                holder.buttonView.setText(data.packageMode.installedVersionName);
                                holder.extraView.setText(data.packageMode.newVersionName);
                            }
                            break;
                        // Update row that also shows the patch size label and value next to the
                        // full size.
                        case 16384:
                            holder.footerLayout.setVisibility(LinearLayout.GONE);
                            holder.headerLayout.setVisibility(LinearLayout.GONE);
                            holder.ratingBar.setVisibility(LinearLayout.GONE);
                            holder.downloadLayout.setVisibility(LinearLayout.GONE);
                            holder.bottomLayout.setVisibility(RelativeLayout.GONE);
                            holder.ratingLayout.setVisibility(LinearLayout.VISIBLE);
                            holder.tagView.setVisibility(RelativeLayout.VISIBLE);
                            holder.downloadCountView.setVisibility(LinearLayout.VISIBLE);
                            holder.descView.setVisibility(LinearLayout.VISIBLE);
                            holder.descView.setText(FormatUtils.formatFileSize(data.packageMode.patchSize));
                            holder.badgeView.setImageResource(R.drawable.icon_update_list);
                            holder.statusView.setText(R.string.label_update);
                            holder.sizeLabelView.setText(FormatUtils.formatFileSize(data.packageMode.totalSize));
                            // This is the inverse test of case 8192 with its branches swapped, so
                            // it gives the same version text.
                            if(data.packageMode.installedVersionName == null || !data.packageMode.installedVersionName.equals(data.packageMode.newVersionName)) {
                                holder.buttonView.setText(data.packageMode.installedVersionName);
                                holder.extraView.setText(data.packageMode.newVersionName);
                            } else {
                                holder.buttonView.setText(new StringBuilder(String.valueOf(data.packageMode.installedVersionName)).append("(").append(data.packageMode.installedVersionCode).append(")").toString());
                                holder.extraView.setText(new StringBuilder(String.valueOf(data.packageMode.newVersionName)).append("(").append(data.packageMode.newVersionCode).append(")").toString());
                            }
                            break;
                        // Any other status leaves the row's status views as the recycled row last
                        // set them.
                        default:
                            break;
                    }
                } else {
                    // Runs on every bind of a row without a mode, so scrolling such a row back
                    // into view shows the toast again.
                    ToastUtils.showToast(context, new StringBuilder(String.valueOf(data.getGameName())).append(" no status").toString());
                }
        }

        return view;
    }

    /**
     * Shows the diff progress of a patch update, capped at 99 so the bar never reads full. For
     * example, totalSize 100 MB, patchSize 30 MB and 20 MB downloaded give 70 MB saved, secondary
     * 70 and primary 20 + 70 = 90; a fully downloaded patch gives 100, shown as 99.
     */
    private void showDiffProgress(SearchResultViewHolder holder, PackageMode packageMode) {
        // The saved size is the part of a full download that the patch makes unneeded.
        long saveSize = packageMode.totalSize - packageMode.patchSize;
        // Multiplying by 1.0F forces float division, so 70 MB of 100 MB gives 0.7 and not 0 before
        // scaling.
        int savePercent =(int)(1.0F * saveSize/ packageMode.totalSize *100);
        int updatePercent = (int)(1.0F*packageMode.downloadedSize/ packageMode.totalSize *100) + savePercent;
        if(updatePercent>=100) {
            updatePercent = 99;
        }
        holder.updateProgress.setProgress(updatePercent);
        holder.updateProgress.setSecondaryProgress(savePercent);
        holder.authorView.setText(new StringBuilder(String.valueOf(activity.getString(R.string.label_saved))).append(FormatUtils.formatFileSize(saveSize)).toString());
        holder.priceView.setText(new StringBuilder("/").append(FormatUtils.formatFileSize(packageMode.patchSize)).toString());
        holder.dateView.setText(FormatUtils.formatFileSize(packageMode.downloadedSize));
    }

    private final int typeNormal;
    private final int typeOther;
    LayoutInflater inflater  ;
    /**
     * Raw list, and getView casts each element to GameItem.
     */
    ArrayList items ;
    Context context ;

    /**
     * ResultAppendRunnable resets this to 0 after each appended page.
     */
    int pageOffset = 0;
}
