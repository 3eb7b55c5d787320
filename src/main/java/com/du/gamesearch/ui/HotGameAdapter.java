/*
 * Binds a list of games to rows showing icon, name, rating, size and a download action. The
 * action's label, icon and visible sections follow the status in each game's PackageMode. getView
 * builds a row or reuses one, with its widgets cached in a GameOrderViewHolder. The first time a
 * package name is seen, getView stores a HotGameInfoCallback in the activity's packageMap and
 * registers it with DownloadManager. That callback later replaces the item's packageMode and posts
 * a message to the activity's handler, so the next getView for that item shows the new status.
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
 * Every row uses one layout: getItemViewType returns 0 for any position, so getView only runs its
 * defaultViewType branches.
 */
class HotGameAdapter extends BaseAdapter {
	
	/**
	 * Supplies packageMap, uiHandler, the shade bitmaps and strings; HotGameInfoCallback reaches
	 * the handler through this field.
	 */
	final GameOrderHot activity;
	/**
	 * Built once with the default game icon as the image placeholder and reused for every row.
	 */
	DisplayImageOptions displayOptions;
	
	private final int defaultViewType = 0;
	private final int alternateViewType = 1;
	
	int selectedIndex;
	LayoutInflater inflater;
	/**
	 * Raw list that getView indexes by position and casts to GameItem; the constructor keeps the
	 * caller's reference rather than a copy.
	 */
	ArrayList items;
	Context context;
	
	public HotGameAdapter(GameOrderHot activity, Context context, ArrayList items) {
		super();
		this.activity = activity;
		this.displayOptions = ImageLoaderHelper.buildOptions(R.drawable.game_icon_list_default);
		selectedIndex=0;
		// With a null context the inflater, list and context stay null, so getCount reports 0.
		if(context != null) {
			inflater = LayoutInflater.from(context);
	        this.items = items;
	        this.context = context;
		}
	}
	
	
	/**
	 * One view type, matching the constant 0 returned by getItemViewType.
	 */
	@Override
	public int getViewTypeCount() {
		return 1;
	}
	
	@Override
	public int getItemViewType(int position) {
		return 0;
	}
	
	@Override
	public int getCount() {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Always 0 here, so the item at this position is always fetched.
		int type = getItemViewType(position);
		GameItem item = null;
		
		switch (type) {
			case defaultViewType:
				// The cast means the list must hold only GameItem elements.
				item = (GameItem) this.items.get(position);
				break;
			case alternateViewType:
				break;
		}
		
		View view = convertView;
		// A recycled view whose holder has no download button is inflated anew
		if(view != null && type == defaultViewType && ((GameOrderViewHolder)view.getTag()).textDesc == null) {
			view = null;
		}
		
		GameOrderViewHolder viewHolder;
		// A new row inflates the layout without a parent, looks up each widget once and stores
		// them in the holder through setTag, so reused rows skip findViewById.
		if (view == null) {
			viewHolder = new GameOrderViewHolder(activity);
			view = inflater.inflate(R.layout.item_list_more_games_rd_activity, null);
			
			viewHolder.imageIcon = (ImageView) view.findViewById(R.id.iv_item_list_more_games_rd_act);
			viewHolder.textName = (TextView) view.findViewById(R.id.tv_name_item_list_more_games_rd_act);
			viewHolder.ratingBar = (RatingBar) view.findViewById(R.id.rating_item_list_more_games_rd_act);
			viewHolder.layoutRating = (LinearLayout) view.findViewById(R.id.ll_rating_item_list_more_games_rd_act);
			viewHolder.textSize = (TextView) view.findViewById(R.id.tv_downloaded_item_list_more_games_rd_act);
			viewHolder.textVersion = (TextView) view.findViewById(R.id.tv_size_item_list_more_games_rd_act);
			
			viewHolder.progressMain = (ProgressBar) view.findViewById(R.id.pbra_downlaod_item_list_more_games_rd_act);
			viewHolder.progressSecondary = (ProgressBar) view.findViewById(R.id.pbra_diff_downlaod_item_list_more_games_rd_act);
			viewHolder.textStatus = (TextView) view.findViewById(R.id.tv_percent_item_list_more_games_rd_act);
			viewHolder.textAction = (TextView) view.findViewById(R.id.tv_percent_item_list_more_games_rd_act2);
			viewHolder.textSpeed = (TextView) view.findViewById(R.id.tv_current_item_list_more_games_rd_act);
			viewHolder.textTime = (TextView) view.findViewById(R.id.tv_total_item_list_more_games_rd_act);
			
			viewHolder.layoutStatus = (LinearLayout) view.findViewById(R.id.ll_download_status_item_list_more_games_rd_act);
			viewHolder.layoutTop = (LinearLayout) view.findViewById(R.id.ll_diff_download_status_item_list_more_games_rd_act);
			viewHolder.layoutMiddle = (RelativeLayout) view.findViewById(R.id.ll_info_item_list_more_games_rd_act);
			viewHolder.layoutBottom = (LinearLayout) view.findViewById(R.id.ll_update_diff_msg_item_list_more_games_rd_act);
			viewHolder.textDesc = (TextView) view.findViewById(R.id.tv_bt_download_item_list_more_games_rd_act);
			
			viewHolder.layoutProgress = (RelativeLayout) view.findViewById(R.id.rl_tv_bt_download_item_list_more_games_rd_act);
			viewHolder.layoutInstalled = (LinearLayout) view.findViewById(R.id.ll_tv_bt_download_item_list_more_games_rd_act);
			viewHolder.imageAction = (ImageView) view.findViewById(R.id.iv_download_bt_item_list_more_games_rd_act);
			// Starting image only; the status switch below sets it again for every status it
			// handles.
			viewHolder.imageAction.setImageResource(R.drawable.icon_download_list);
			viewHolder.imageLeft = (ImageView) view.findViewById(R.id.iv_line_update_diff);
			
			viewHolder.textSaved = (TextView) view.findViewById(R.id.tv_save_size_item_list_more_games_rd_act);
			viewHolder.textUpdateSize = (TextView) view.findViewById(R.id.tv_diff_current_item_list_more_games_rd_act);
			viewHolder.textSlash = (TextView) view.findViewById(R.id.tv_diff_total_item_list_more_games_rd_act);
			
			viewHolder.textLeft = (TextView) view.findViewById(R.id.tv_label_patch_size);
			viewHolder.textLeftSub = (TextView) view.findViewById(R.id.tv_patch_size);
			viewHolder.textTotal = (TextView) view.findViewById(R.id.tv_old_size_item_list_more_games_rd_act);
			viewHolder.textOldVersion = (TextView) view.findViewById(R.id.tv_lower_version_name);
			viewHolder.textNewVersion = (TextView) view.findViewById(R.id.tv_higher_version_name);
			
			
			viewHolder.imageBadge = (ImageView) view.findViewById(R.id.iv_front_shade_item_list_more_games_rd_act);
			viewHolder.imageArrow = (ImageView) view.findViewById(R.id.iv_under_shade_item_list_more_games_rd_act);
			// The shade bitmaps come from the activity, so every row shows the same two bitmaps.
			viewHolder.imageBadge.setImageBitmap(activity.getFrontShadeBitmap());
			viewHolder.imageArrow.setImageBitmap(activity.getUnderShadeBitmap());
			view.setTag(viewHolder);
		} else {
			viewHolder = (GameOrderViewHolder) view.getTag();
		}
		
		switch (type) {
			case defaultViewType:
				// packageMap is checked first, so at most one callback is registered per package
				// name, and a recycled row showing the same package adds no second listener.
				if (!activity.packageMap.keySet().contains(item.getPackageName())) {
					HotGameInfoCallback callback = new HotGameInfoCallback(this, item);
					activity.packageMap.put(item.getPackageName(), callback);
					DownloadManager.addPackageListener(callback);
				}
				
				LinearLayout lltbd = viewHolder.layoutInstalled;
				// A new listener is attached on every bind because a recycled row may now show a
				// different item.
				lltbd.setOnClickListener(new GameItemClickListener4(this, item, lltbd));
				
				ImageLoaderHelper.displayImageWithOptions(item.getIconUrl(), viewHolder.imageIcon, displayOptions);
        		viewHolder.textName.setText(item.getGameName());
        		// The rating is truncated, so 3.7 sets progress 3.
        		viewHolder.ratingBar.setProgress((int)item.getRating());
        		// textVersion displays the formatted size.
        		viewHolder.textVersion.setText(FormatUtils.formatFileSizeString(item.getSize()));
        		
        		// defaultKey is a static field of GameOrderHot. "0" and "1" show the download
        		// count followed by a label, and "2" shows the subtitle. Any other value leaves
        		// whatever text the reused row already had.
        		if("0".equals(GameOrderHot.defaultKey) || "1".equals(GameOrderHot.defaultKey)){
        			viewHolder.textSize.setText(new StringBuilder().append(item.getDownloadCount()).append(context.getResources().getString(R.string.label_download_times_more_rd_games)).toString());
        		}else if("2".equals(GameOrderHot.defaultKey)){
        			viewHolder.textSize.setText(item.getSubtitle());
        		}
        		// Game type "2" hides the action area with INVISIBLE, which keeps its space so the
        		// row's layout does not shift.
        		if("2".equals(item.getGameType())){
        			viewHolder.layoutInstalled.setVisibility(View.INVISIBLE);
        		}else{
        			viewHolder.layoutInstalled.setVisibility(View.VISIBLE);
        		}
        		
        		// Without a status only a toast is shown, and the break leaves the outer switch.
        		// The status widgets therefore keep the state of whatever item this view showed
        		// before.
        		if(item.packageMode == null) {
        			ToastUtils.showToast(context, new StringBuilder().append(item.getGameName()).append(" no status").toString());
        			break;
        		}
        		
        		// Statuses are powers of two. Each case sets the same six section visibilities,
        		// then the action label and icon, and a status with no case leaves the row as it
        		// was.
        		switch (item.packageMode.status) {
					// Not yet downloaded: rating and info sections visible, with the download
					// action.
					case 0:
						viewHolder.layoutStatus.setVisibility(View.GONE);
						viewHolder.layoutTop.setVisibility(View.GONE);
						viewHolder.ratingBar.setVisibility(View.VISIBLE);
						viewHolder.layoutRating.setVisibility(View.VISIBLE);
						viewHolder.layoutMiddle.setVisibility(View.VISIBLE);
						viewHolder.layoutBottom.setVisibility(View.GONE);
						viewHolder.imageAction.setImageResource(R.drawable.icon_download_list);
						viewHolder.textAction.setText(R.string.label_download);
						break;
					case 4:
						// Waiting. A diff update swaps the rating and info sections for the diff
						// progress bar.
						if(item.packageMode.diffUpdate){
							viewHolder.layoutStatus.setVisibility(View.GONE);
							viewHolder.layoutTop.setVisibility(View.VISIBLE);
							viewHolder.ratingBar.setVisibility(View.GONE);
							viewHolder.layoutRating.setVisibility(View.GONE);
							viewHolder.layoutMiddle.setVisibility(View.GONE);
							viewHolder.layoutBottom.setVisibility(View.GONE);
							
							showDiffProgress(viewHolder, item.packageMode);
							
							viewHolder.textAction.setText(R.string.label_waiting);
							viewHolder.imageAction.setImageResource(R.drawable.icon_waiting_list);
						}else{
							viewHolder.layoutStatus.setVisibility(View.GONE);
							viewHolder.layoutTop.setVisibility(View.GONE);
							viewHolder.ratingBar.setVisibility(View.VISIBLE);
							viewHolder.layoutRating.setVisibility(View.VISIBLE);
							viewHolder.layoutMiddle.setVisibility(View.VISIBLE);
							viewHolder.layoutBottom.setVisibility(View.GONE);
							
							viewHolder.textAction.setText(R.string.label_waiting);
							viewHolder.imageAction.setImageResource(R.drawable.icon_waiting_list);
						}
						break;
					// Downloading. The non-diff branch shows a percentage in place of the pause
					// label.
					case 8:
						if(item.packageMode.diffUpdate){
							viewHolder.layoutStatus.setVisibility(View.GONE);
							viewHolder.layoutTop.setVisibility(View.VISIBLE);
							viewHolder.ratingBar.setVisibility(View.GONE);
							viewHolder.layoutRating.setVisibility(View.GONE);
							viewHolder.layoutMiddle.setVisibility(View.GONE);
							viewHolder.layoutBottom.setVisibility(View.GONE);
							
							// Same arithmetic as showDiffProgress, except progress2 is not capped
							// at 99. For example, totalSize 100, patchSize 20 and downloadedSize
							// 20 give progress 80 and progress2 100.
							long diffSize = item.packageMode.totalSize - item.packageMode.patchSize;
							int progress = (int) (diffSize*1.0f/item.packageMode.totalSize*100);
							int progress2 = progress;
							progress2 += (int)(item.packageMode.downloadedSize*1.0f/item.packageMode.totalSize*100);
							viewHolder.progressSecondary.setProgress(progress2);
							viewHolder.progressSecondary.setSecondaryProgress(progress);
							viewHolder.textSaved.setText(new StringBuilder().append(activity.getString(R.string.label_saved)).append(FormatUtils.formatFileSize(diffSize)).toString());
							viewHolder.textSlash.setText("/"+FormatUtils.formatFileSize(item.packageMode.patchSize));
							viewHolder.textUpdateSize.setText(FormatUtils.formatFileSize(item.packageMode.downloadedSize));
							
							viewHolder.textAction.setText(R.string.label_pause);
							viewHolder.imageAction.setImageResource(R.drawable.icon_pause_list);
						}else{
							viewHolder.layoutStatus.setVisibility(View.GONE);
							viewHolder.layoutTop.setVisibility(View.GONE);
							viewHolder.ratingBar.setVisibility(View.VISIBLE);
							viewHolder.layoutRating.setVisibility(View.VISIBLE);
							viewHolder.layoutMiddle.setVisibility(View.VISIBLE);
							viewHolder.layoutBottom.setVisibility(View.GONE);
							
							// For example, downloadedSize 30 and size 120 give 0.25, which shows
							// as "25%". If the size cannot be parsed, textAction falls back to
							// the pause label.
							try{
								float a1 = item.packageMode.downloadedSize*1.0f;
								float s = Long.valueOf(item.getSize()).longValue();
								float d = a1/s;
								int progress = (int)(d*100);
								String value = new StringBuilder().append(progress).append("%").toString();
								viewHolder.textAction.setText(value);
							}catch (Exception e) {
								viewHolder.textAction.setText(R.string.label_pause);
							}
							viewHolder.imageAction.setImageResource(R.drawable.icon_pause_list);
						}
						break;
					// Paused: same layouts as the waiting and downloading cases, with the continue
					// label and resume icon.
					case 16:
						if(item.packageMode.diffUpdate){
							viewHolder.layoutStatus.setVisibility(View.GONE);
							viewHolder.layoutTop.setVisibility(View.VISIBLE);
							viewHolder.ratingBar.setVisibility(View.GONE);
							viewHolder.layoutRating.setVisibility(View.GONE);
							viewHolder.layoutMiddle.setVisibility(View.GONE);
							viewHolder.layoutBottom.setVisibility(View.GONE);
							
							showDiffProgress(viewHolder, item.packageMode);
							
							viewHolder.textAction.setText(R.string.label_continue);
							viewHolder.imageAction.setImageResource(R.drawable.icon_resume_list);
						}else{
							viewHolder.layoutStatus.setVisibility(View.GONE);
							viewHolder.layoutTop.setVisibility(View.GONE);
							viewHolder.ratingBar.setVisibility(View.VISIBLE);
							viewHolder.layoutRating.setVisibility(View.VISIBLE);
							viewHolder.layoutMiddle.setVisibility(View.VISIBLE);
							viewHolder.layoutBottom.setVisibility(View.GONE);
							
							// Same percentage as the downloading case; if the size fails to
							// convert, textAction falls back to the continue label.
							try{
								float a1 = item.packageMode.downloadedSize*1.0f;
								float s = Long.valueOf(item.getSize()).longValue();
								float d = a1/s;
								int progress = (int)(d*100);
								String value = new StringBuilder().append(progress).append("%").toString();
								viewHolder.textAction.setText(value);
							}catch (Exception e) {
								viewHolder.textAction.setText(R.string.label_continue);
							}
							viewHolder.imageAction.setImageResource(R.drawable.icon_resume_list);
						}
						break;
					// Failed download: retry action with the normal rating and info sections.
					case 32:
						viewHolder.layoutStatus.setVisibility(View.GONE);
						viewHolder.layoutTop.setVisibility(View.GONE);
						viewHolder.ratingBar.setVisibility(View.VISIBLE);
						viewHolder.layoutRating.setVisibility(View.VISIBLE);
						viewHolder.layoutMiddle.setVisibility(View.VISIBLE);
						viewHolder.layoutBottom.setVisibility(View.GONE);
							
						viewHolder.textAction.setText(R.string.label_retry);
						viewHolder.imageAction.setImageResource(R.drawable.icon_retry_list);
						break;
					// Two statuses share the install action.
					case 64:
					case 524288:
						viewHolder.layoutStatus.setVisibility(View.GONE);
						viewHolder.layoutTop.setVisibility(View.GONE);
						viewHolder.ratingBar.setVisibility(View.VISIBLE);
						viewHolder.layoutRating.setVisibility(View.VISIBLE);
						viewHolder.layoutMiddle.setVisibility(View.VISIBLE);
						viewHolder.layoutBottom.setVisibility(View.GONE);
							
						viewHolder.textAction.setText(R.string.label_install);
						viewHolder.imageAction.setImageResource(R.drawable.icon_install_list);
						break;
					// Both statuses show the checking-diff-update label.
					case 128:
					case 262144:
						viewHolder.layoutStatus.setVisibility(View.GONE);
						viewHolder.layoutTop.setVisibility(View.GONE);
						viewHolder.ratingBar.setVisibility(View.VISIBLE);
						viewHolder.layoutRating.setVisibility(View.VISIBLE);
						viewHolder.layoutMiddle.setVisibility(View.VISIBLE);
						viewHolder.layoutBottom.setVisibility(View.GONE);
						
						viewHolder.textAction.setText(R.string.label_checking_diff_update);
						viewHolder.imageAction.setImageResource(R.drawable.icon_checking_list);
						break;
					// Unlike 32, this retry keeps the diff progress bar visible, filled by
					// showDiffProgress.
					case 256:
						viewHolder.layoutStatus.setVisibility(View.GONE);
						viewHolder.layoutTop.setVisibility(View.VISIBLE);
						viewHolder.ratingBar.setVisibility(View.GONE);
						viewHolder.layoutRating.setVisibility(View.GONE);
						viewHolder.layoutMiddle.setVisibility(View.GONE);
						viewHolder.layoutBottom.setVisibility(View.GONE);
						
						showDiffProgress(viewHolder, item.packageMode);
						
						viewHolder.textAction.setText(R.string.label_retry);
						viewHolder.imageAction.setImageResource(R.drawable.icon_retry_list);
						break;
					// Install action again, for a status separate from 64 and 524288.
					case 512:
						viewHolder.layoutStatus.setVisibility(View.GONE);
						viewHolder.layoutTop.setVisibility(View.GONE);
						viewHolder.ratingBar.setVisibility(View.VISIBLE);
						viewHolder.layoutRating.setVisibility(View.VISIBLE);
						viewHolder.layoutMiddle.setVisibility(View.VISIBLE);
						viewHolder.layoutBottom.setVisibility(View.GONE);
						
						viewHolder.textAction.setText(R.string.label_install);
						viewHolder.imageAction.setImageResource(R.drawable.icon_install_list);
						break;
					// setImageResource loads a_installing and the cast starts its frame animation.
					// Any later status replaces this drawable through setImageResource.
					case 1024:
						viewHolder.layoutStatus.setVisibility(View.GONE);
						viewHolder.layoutTop.setVisibility(View.GONE);
						viewHolder.ratingBar.setVisibility(View.VISIBLE);
						viewHolder.layoutRating.setVisibility(View.VISIBLE);
						viewHolder.layoutMiddle.setVisibility(View.VISIBLE);
						viewHolder.layoutBottom.setVisibility(View.GONE);
						
						viewHolder.textAction.setText(R.string.label_installing);
						viewHolder.imageAction.setImageResource(R.drawable.a_installing);
						AnimationDrawable adWa = (AnimationDrawable) viewHolder.imageAction.getDrawable();
						adWa.start();
						break;
					case 4096:
						viewHolder.layoutStatus.setVisibility(View.GONE);
						viewHolder.layoutTop.setVisibility(View.GONE);
						viewHolder.ratingBar.setVisibility(View.VISIBLE);
						viewHolder.layoutRating.setVisibility(View.VISIBLE);
						viewHolder.layoutMiddle.setVisibility(View.VISIBLE);
						viewHolder.layoutBottom.setVisibility(View.GONE);
						
						viewHolder.textAction.setText(R.string.label_start);
						viewHolder.imageAction.setImageResource(R.drawable.icon_start_list);
						break;
					// Full update: only the bottom section shows. The patch-size icon, label and
					// value are made INVISIBLE, so their space is kept.
					case 8192:
						viewHolder.layoutStatus.setVisibility(View.GONE);
						viewHolder.layoutTop.setVisibility(View.GONE);
						viewHolder.ratingBar.setVisibility(View.GONE);
						viewHolder.layoutRating.setVisibility(View.GONE);
						viewHolder.layoutMiddle.setVisibility(View.GONE);
						viewHolder.layoutBottom.setVisibility(View.VISIBLE);
						
						viewHolder.imageLeft.setVisibility(View.INVISIBLE);
						viewHolder.textLeft.setVisibility(View.INVISIBLE);
						viewHolder.textLeftSub.setVisibility(View.INVISIBLE);
						viewHolder.imageAction.setImageResource(R.drawable.icon_update_list);
						viewHolder.textAction.setText(R.string.label_update);
						// A full update shows the full download size. The diff case below shows
						// patchSize and totalSize instead.
						String size = FormatUtils.formatFileSizeString(item.getSize());
						viewHolder.textTotal.setText(size);
						// Equal version names get their codes appended, e.g. "1.2(5)" and
						// "1.2(6)", so old and new still differ on screen. Otherwise the names
						// alone are shown, and a null installed name also takes that branch.
						if(item.packageMode.installedVersionName!=null && item.packageMode.installedVersionName.equals(item.packageMode.newVersionName)){
							viewHolder.textOldVersion.setText(new StringBuilder().append(item.packageMode.installedVersionName).append("(").append(item.packageMode.installedVersionCode).append(")").toString());
							viewHolder.textNewVersion.setText(new StringBuilder().append(item.packageMode.newVersionName).append("(").append(item.packageMode.newVersionCode).append(")").toString());
						}else{
							viewHolder.textOldVersion.setText(item.packageMode.installedVersionName);
							viewHolder.textNewVersion.setText(item.packageMode.newVersionName);
						}
						break;
					// Diff update: the same bottom section, with the patch-size views visible and
					// filled with packageMode.patchSize.
					case 16384:
						viewHolder.layoutStatus.setVisibility(View.GONE);
						viewHolder.layoutTop.setVisibility(View.GONE);
						viewHolder.ratingBar.setVisibility(View.GONE);
						viewHolder.layoutRating.setVisibility(View.GONE);
						viewHolder.layoutMiddle.setVisibility(View.GONE);
						viewHolder.layoutBottom.setVisibility(View.VISIBLE);
						
						viewHolder.imageLeft.setVisibility(View.VISIBLE);
						viewHolder.textLeft.setVisibility(View.VISIBLE);
						viewHolder.textLeftSub.setVisibility(View.VISIBLE);
						viewHolder.textLeftSub.setText(FormatUtils.formatFileSize(item.packageMode.patchSize));
						viewHolder.imageAction.setImageResource(R.drawable.icon_update_list);
						viewHolder.textAction.setText(R.string.label_update);
						// Unlike the full update, the total comes from packageMode.totalSize
						// rather than the item's size.
						String sizeTotal = FormatUtils.formatFileSize(item.packageMode.totalSize);
						viewHolder.textTotal.setText(sizeTotal);
						if(item.packageMode.installedVersionName!=null && item.packageMode.installedVersionName.equals(item.packageMode.newVersionName)){
							viewHolder.textOldVersion.setText(new StringBuilder().append(item.packageMode.installedVersionName).append("(").append(item.packageMode.installedVersionCode).append(")").toString());
							viewHolder.textNewVersion.setText(new StringBuilder().append(item.packageMode.newVersionName).append("(").append(item.packageMode.newVersionCode).append(")").toString());
						}else{
							viewHolder.textOldVersion.setText(item.packageMode.installedVersionName);
							viewHolder.textNewVersion.setText(item.packageMode.newVersionName);
						}
						break;
				}
				break;
				
			case alternateViewType:
				break;
		}
		
		return view;
	}
	
	/**
	 * Shows a diff update's progress bar and its saved, patch and downloaded sizes. The saved part
	 * counts as already done: totalSize 100 and patchSize 20 give diffSize 80 and progress 80, and
	 * downloadedSize 10 makes progress2 80 + 10 = 90. Each percentage is truncated separately, the
	 * sum is capped at 99 so the bar never shows full, and a zero totalSize does not throw.
	 */
	private void showDiffProgress(GameOrderViewHolder viewHolder, PackageMode packageMode) {
		long diffSize = packageMode.totalSize - packageMode.patchSize;
		int progress = (int) (diffSize*1.0f/packageMode.totalSize*100);
		int progress2 = progress;
		progress2 += (int)(packageMode.downloadedSize*1.0f/packageMode.totalSize*100);
		if(progress2>=100) progress2=99;
		
		// Primary progress is the combined saved-plus-downloaded share and secondary is the saved
		// share alone, e.g. 90 and 80.
		viewHolder.progressSecondary.setProgress(progress2);
		viewHolder.progressSecondary.setSecondaryProgress(progress);
		viewHolder.textSaved.setText(new StringBuilder().append(activity.getString(R.string.label_saved)).append(FormatUtils.formatFileSize(diffSize)).toString());
		// textUpdateSize holds the downloaded amount and textSlash holds "/" plus the patch size,
		// e.g. 10 and /20.
		viewHolder.textSlash.setText("/"+FormatUtils.formatFileSize(packageMode.patchSize));
		viewHolder.textUpdateSize.setText(FormatUtils.formatFileSize(packageMode.downloadedSize));
	}
	
}
