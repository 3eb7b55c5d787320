/*
 * Binds the rows of the recommendation list from a list of GameItem objects. getView inflates a
 * row once and caches its children in a GameRecommendViewHolder kept as the view's tag, then fills
 * in icon, name, rating, size and download count. For each game id it registers one
 * PackageLoadCallback with DownloadManager, recorded in the fragment's packageListeners map, so
 * package updates reach the fragment's uiHandler. The row's action area (label, badge, progress
 * bars, version texts) is chosen by the item's PackageMode.status, and the diff-update states
 * share showDiffProgress.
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

class RecommendAdapter extends BaseAdapter {
	/**
	 * Supplies the packageListeners map, the shade bitmaps, getString for the saved label and,
	 * through PackageLoadCallback, the uiHandler.
	 */
	final GameRecommendFragement fragment;
	/**
	 * Equals the value getItemViewType returns for every position, so the binding branch in
	 * getView always runs.
	 */
	private final int typeNormal;
	private final int typeOther;

	public RecommendAdapter(GameRecommendFragement gamerecommendfragement,
			Context context, ArrayList arraylist) {
		super();
		fragment = gamerecommendfragement;
		// Display options built once here and passed to every icon load in getView.
		defaultIcon = ImageLoaderHelper
				.buildOptions(R.drawable.game_icon_list_default);
		typeNormal = 0;
		typeOther = 1;
		// Starts at 0; UpdateListTask sets it back to 0 after each page is appended.
		state = 0;
		inflater = LayoutInflater.from(context);
		// Kept by reference without copying. getCount and getView read this list directly, so
		// entries added to it later appear once notifyDataSetChanged runs.
		items = arraylist;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list shows nothing rather than failing.
		int i;
		if (items != null)
			i = items.size();
		else
			i = 0;
		return i;
	}

	@Override
	public Object getItem(int i) {
		// getView reads items directly, so binding does not depend on this value.
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0L;
	}

	@Override
	public int getItemViewType(int i) {
		// Every row has the same type and getViewTypeCount reports 1, so the list may hand any
		// recycled row to any position.
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		int itemViewType = getItemViewType(position);
		// Entries may be null. The null checks below then skip listener registration and all field
		// binding for that row.
		GameItem gameitem = (GameItem) items.get(position);
		// A recycled view whose holder has no dateText is dropped and a fresh row is inflated.
		// Reading the tag assumes the view was built by this adapter, since only rows made here
		// carry a GameRecommendViewHolder tag.
		if (view != null && itemViewType == typeNormal
				&& ((GameRecommendViewHolder) view.getTag()).dateText == null)
			view = null;
		View itemView;
		GameRecommendViewHolder gamerecommendviewholder;
		// Each child view is looked up once and cached in the holder. The holder is stored as the
		// view's tag, so later binds of a recycled row skip findViewById.
		if (view == null) {
			gamerecommendviewholder = new GameRecommendViewHolder(
					fragment);
			// Inflated without a parent, so layout attributes on the item layout's root element
			// are not applied.
			itemView = inflater
					.inflate(R.layout.game_recommend_list_item, null);
			gamerecommendviewholder.thumbImage = (ImageView) itemView
					.findViewById(R.id.iv_item_list_more_games_rd_act);
			gamerecommendviewholder.nameText = (TextView) itemView
					.findViewById(R.id.tv_name_item_list_more_games_rd_act);
			gamerecommendviewholder.ratingBar = (RatingBar) itemView
					.findViewById(R.id.rating_item_list_more_games_rd_act);
			gamerecommendviewholder.ratingLayout = (LinearLayout) itemView
					.findViewById(R.id.ll_rating_item_list_more_games_rd_act);
			gamerecommendviewholder.sizeText = (TextView) itemView
					.findViewById(R.id.tv_downloaded_item_list_more_games_rd_act);
			gamerecommendviewholder.countText = (TextView) itemView
					.findViewById(R.id.tv_size_item_list_more_games_rd_act);
			gamerecommendviewholder.progressBar = (ProgressBar) itemView
					.findViewById(R.id.pbra_downlaod_item_list_more_games_rd_act);
			gamerecommendviewholder.updateProgressBar = (ProgressBar) itemView
					.findViewById(R.id.pbra_diff_downlaod_item_list_more_games_rd_act);
			gamerecommendviewholder.versionText = (TextView) itemView
					.findViewById(R.id.tv_percent_item_list_more_games_rd_act);
			gamerecommendviewholder.categoryText = (TextView) itemView
					.findViewById(R.id.tv_percent_item_list_more_games_rd_act2);
			gamerecommendviewholder.developerText = (TextView) itemView
					.findViewById(R.id.tv_current_item_list_more_games_rd_act);
			gamerecommendviewholder.downloadCountText = (TextView) itemView
					.findViewById(R.id.tv_total_item_list_more_games_rd_act);
			gamerecommendviewholder.headerLayout = (LinearLayout) itemView
					.findViewById(R.id.ll_download_status_item_list_more_games_rd_act);
			gamerecommendviewholder.bottomLayout = (LinearLayout) itemView
					.findViewById(R.id.ll_diff_download_status_item_list_more_games_rd_act);
			gamerecommendviewholder.downloadLayout = (RelativeLayout) itemView
					.findViewById(R.id.ll_info_item_list_more_games_rd_act);
			gamerecommendviewholder.infoLayout = (LinearLayout) itemView
					.findViewById(R.id.ll_update_diff_msg_item_list_more_games_rd_act);
			gamerecommendviewholder.dateText = (TextView) itemView
					.findViewById(R.id.tv_bt_download_item_list_more_games_rd_act);
			gamerecommendviewholder.actionLayout = (RelativeLayout) itemView
					.findViewById(R.id.rl_tv_bt_download_item_list_more_games_rd_act);
			gamerecommendviewholder.actionContainer = (LinearLayout) itemView
					.findViewById(R.id.ll_tv_bt_download_item_list_more_games_rd_act);
			gamerecommendviewholder.badgeImage = (ImageView) itemView
					.findViewById(R.id.iv_download_bt_item_list_more_games_rd_act);
			// The download badge is only the starting image; the status cases below replace it for
			// each item.
			gamerecommendviewholder.badgeImage
					.setImageResource(R.drawable.icon_download_list);
			gamerecommendviewholder.stateImage = (ImageView) itemView
					.findViewById(R.id.iv_line_update_diff);
			gamerecommendviewholder.subtitleText = (TextView) itemView
					.findViewById(R.id.tv_save_size_item_list_more_games_rd_act);
			gamerecommendviewholder.tagText = (TextView) itemView
					.findViewById(R.id.tv_diff_current_item_list_more_games_rd_act);
			gamerecommendviewholder.priceText = (TextView) itemView
					.findViewById(R.id.tv_diff_total_item_list_more_games_rd_act);
			gamerecommendviewholder.descriptionText = (TextView) itemView
					.findViewById(R.id.tv_label_patch_size);
			gamerecommendviewholder.titleText = (TextView) itemView
					.findViewById(R.id.tv_patch_size);
			gamerecommendviewholder.speedText = (TextView) itemView
					.findViewById(R.id.tv_old_size_item_list_more_games_rd_act);
			gamerecommendviewholder.statusText = (TextView) itemView
					.findViewById(R.id.tv_lower_version_name);
			gamerecommendviewholder.percentText = (TextView) itemView
					.findViewById(R.id.tv_higher_version_name);
			gamerecommendviewholder.bannerImage = (ImageView) itemView
					.findViewById(R.id.iv_front_shade_item_list_more_games_rd_act);
			gamerecommendviewholder.iconImage = (ImageView) itemView
					.findViewById(R.id.iv_under_shade_item_list_more_games_rd_act);
			// The shade bitmaps are set only when a row is inflated, not on each bind, since they
			// do not depend on the item.
			gamerecommendviewholder.bannerImage.setImageBitmap(fragment
					.frontShadeBitmap());
			gamerecommendviewholder.iconImage.setImageBitmap(fragment
					.underShadeBitmap());
			itemView.setTag(gamerecommendviewholder);
		} else {
			gamerecommendviewholder = (GameRecommendViewHolder) view.getTag();
			itemView = view;
		}
		if (itemViewType == typeNormal) {
			// Keyed by game id, so each game gets one listener however often its row is rebound or
			// recycled. The listener keeps the GameItem it was made with, so a later GameItem
			// object with the same id is not given a listener of its own.
			if (gameitem != null
					&& !fragment.packageListeners.keySet().contains(
							gameitem.getGameId())) {
				PackageLoadCallback packageloadcallback = new PackageLoadCallback(
						this, gameitem);
				fragment.packageListeners.put(gameitem.getGameId(),
						packageloadcallback);
				DownloadManager.addPackageListener(packageloadcallback);
			}
			LinearLayout actionContainer = gamerecommendviewholder.actionContainer;
			// A fresh click listener is set on every bind, so a recycled container never acts on
			// the item it showed before. It is set even when gameitem is null.
			gamerecommendviewholder.actionContainer
					.setOnClickListener(new GameItemClickListener5(
							this, gameitem, actionContainer));
			if (gameitem != null) {
				ImageLoaderHelper.displayImageWithOptions(
						gameitem.getIconUrl(), gamerecommendviewholder.thumbImage,
						defaultIcon);
				gamerecommendviewholder.nameText.setText(gameitem.getGameName());
				// The rating is truncated to an int, so 4.7 becomes progress 4. How much of the
				// bar that fills depends on the bar's maximum in the layout.
				gamerecommendviewholder.ratingBar.setProgress((int) gameitem
						.getRating());
				gamerecommendviewholder.countText.setText(FormatUtils
						.formatFileSizeString(gameitem.getSize()));
				// The formatted download count is followed by the download-times string resource.
				// The result goes into sizeText, while countText above holds the file size.
				StringBuilder downloadTimesBuilder = (new StringBuilder(String.valueOf(FormatUtils.formatPlusNumber(gameitem.getDownloadCount())))).append(context.getResources().getString(R.string.label_download_times_more_rd_games));
				String downloadTimes = downloadTimesBuilder.toString();
				gamerecommendviewholder.sizeText.setText(downloadTimes);
				// Game type "2" hides the action container but keeps its space, because INVISIBLE
				// rather than GONE is used. Any other type, including null, shows it.
				if ("2".equals(gameitem.getGameType()))
					gamerecommendviewholder.actionContainer.setVisibility(View.INVISIBLE);
				else
					gamerecommendviewholder.actionContainer.setVisibility(View.VISIBLE);
				// With no PackageMode yet, the action area is left unbound and a toast showing the
				// game name and " no status" appears instead. A PackageMode can arrive later
				// through ParseResultTask or PackageLoadCallback.
				if (gameitem.packageMode != null) {
					int savedPercent;
					long savedSize;
					int totalPercent;
					// Each case sets all six layouts because rows are recycled, and any layout left
					// out would keep the previous item's state.
					switch (gameitem.packageMode.status) {
					// Status 0 is the plain download action. headerLayout, bottomLayout and
					// infoLayout are hidden, and the rating views and downloadLayout are visible.
					case 0:
						gamerecommendviewholder.headerLayout.setVisibility(View.GONE);
						gamerecommendviewholder.bottomLayout.setVisibility(View.GONE);
						gamerecommendviewholder.ratingBar.setVisibility(View.VISIBLE);
						gamerecommendviewholder.ratingLayout.setVisibility(View.VISIBLE);
						gamerecommendviewholder.downloadLayout.setVisibility(View.VISIBLE);
						gamerecommendviewholder.infoLayout.setVisibility(View.GONE);
						gamerecommendviewholder.badgeImage
								.setImageResource(R.drawable.icon_download_list);
						gamerecommendviewholder.categoryText
								.setText(R.string.label_download);
						break;

					// Status 256 is a diff-update row with the retry action. The patch progress
					// from showDiffProgress replaces the rating views and downloadLayout.
					case 256:
						gamerecommendviewholder.headerLayout.setVisibility(View.GONE);
						gamerecommendviewholder.bottomLayout.setVisibility(View.VISIBLE);
						gamerecommendviewholder.ratingBar.setVisibility(View.GONE);
						gamerecommendviewholder.ratingLayout.setVisibility(View.GONE);
						gamerecommendviewholder.downloadLayout
								.setVisibility(View.GONE);
						gamerecommendviewholder.infoLayout.setVisibility(View.GONE);
						showDiffProgress(gamerecommendviewholder, gameitem.packageMode);
						gamerecommendviewholder.categoryText
								.setText(R.string.label_retry);
						gamerecommendviewholder.badgeImage
								.setImageResource(R.drawable.icon_retry_list);
						break;

					// Status 4096 uses the rating-row layout with the start label and icon.
					case 4096:
						gamerecommendviewholder.headerLayout.setVisibility(View.GONE);
						gamerecommendviewholder.bottomLayout.setVisibility(View.GONE);
						gamerecommendviewholder.ratingBar.setVisibility(View.VISIBLE);
						gamerecommendviewholder.ratingLayout.setVisibility(View.VISIBLE);
						gamerecommendviewholder.downloadLayout.setVisibility(View.VISIBLE);
						gamerecommendviewholder.infoLayout.setVisibility(View.GONE);
						gamerecommendviewholder.categoryText
								.setText(R.string.label_start);
						gamerecommendviewholder.badgeImage
								.setImageResource(R.drawable.icon_start_list);
						break;

					// Statuses 64 and 524288 share one branch with the install label and icon;
					// status 512 below shows the same.
					case 64:
					case 524288:
						gamerecommendviewholder.headerLayout.setVisibility(View.GONE);
						gamerecommendviewholder.bottomLayout.setVisibility(View.GONE);
						gamerecommendviewholder.ratingBar.setVisibility(View.VISIBLE);
						gamerecommendviewholder.ratingLayout.setVisibility(View.VISIBLE);
						gamerecommendviewholder.downloadLayout.setVisibility(View.VISIBLE);
						gamerecommendviewholder.infoLayout.setVisibility(View.GONE);
						gamerecommendviewholder.categoryText
								.setText(R.string.label_install);
						gamerecommendviewholder.badgeImage
								.setImageResource(R.drawable.icon_install_list);
						break;

					// Status 1024 shows an install in progress. The cast assumes a_installing
					// loads as an AnimationDrawable, otherwise a ClassCastException is thrown;
					// start runs its frames.
					case 1024:
						gamerecommendviewholder.headerLayout.setVisibility(View.GONE);
						gamerecommendviewholder.bottomLayout.setVisibility(View.GONE);
						gamerecommendviewholder.ratingBar.setVisibility(View.VISIBLE);
						gamerecommendviewholder.ratingLayout.setVisibility(View.VISIBLE);
						gamerecommendviewholder.downloadLayout.setVisibility(View.VISIBLE);
						gamerecommendviewholder.infoLayout.setVisibility(View.GONE);
						gamerecommendviewholder.categoryText
								.setText(R.string.label_installing);
						gamerecommendviewholder.badgeImage
								.setImageResource(R.drawable.a_installing);
						((AnimationDrawable) gamerecommendviewholder.badgeImage
								.getDrawable()).start();
						break;

					// Status 8192 is a full update. infoLayout replaces the rating row, the
					// patch-size views are made invisible, and speedText shows the full game size.
					case 8192:
						gamerecommendviewholder.headerLayout.setVisibility(View.GONE);
						gamerecommendviewholder.bottomLayout.setVisibility(View.GONE);
						gamerecommendviewholder.ratingBar.setVisibility(View.GONE);
						gamerecommendviewholder.ratingLayout.setVisibility(View.GONE);
						gamerecommendviewholder.downloadLayout
								.setVisibility(View.GONE);
						gamerecommendviewholder.infoLayout.setVisibility(View.VISIBLE);
						gamerecommendviewholder.stateImage
								.setVisibility(View.INVISIBLE);
						gamerecommendviewholder.descriptionText
								.setVisibility(View.INVISIBLE);
						gamerecommendviewholder.titleText.setVisibility(View.INVISIBLE);
						gamerecommendviewholder.badgeImage
								.setImageResource(R.drawable.icon_update_list);
						gamerecommendviewholder.categoryText
								.setText(R.string.label_update);
						String sizeString = FormatUtils.formatFileSize(Long
								.valueOf(gameitem.getSize()).longValue());
						gamerecommendviewholder.speedText.setText(sizeString);
						// When the installed and new version names match, each is followed by its
						// version code in parentheses so the two can be told apart. For example,
						// installed 1.2 with code 5 and new 1.2 with code 6 show 1.2(5) and
						// 1.2(6).
						if (gameitem.packageMode.installedVersionName != null
								&& gameitem.packageMode.installedVersionName
										.equals(gameitem.packageMode.newVersionName)) {
							StringBuilder lowerBuilder = (new StringBuilder(
									String.valueOf(gameitem.packageMode.installedVersionName)))
									.append("(").append(gameitem.packageMode.installedVersionCode)
									.append(")");
							String lowerText = lowerBuilder.toString();
							gamerecommendviewholder.statusText.setText(lowerText);
							StringBuilder higherBuilder = (new StringBuilder(
									String.valueOf(gameitem.packageMode.newVersionName)))
									.append("(").append(gameitem.packageMode.newVersionCode)
									.append(")");
							String higherText = higherBuilder.toString();
							gamerecommendviewholder.percentText.setText(higherText);
							break;
						}
						// When the names differ, or the installed name is null, only the names are
						// shown.
						gamerecommendviewholder.statusText
								.setText(gameitem.packageMode.installedVersionName);
						gamerecommendviewholder.percentText
								.setText(gameitem.packageMode.newVersionName);
						break;

					case 512:
						gamerecommendviewholder.headerLayout.setVisibility(View.GONE);
						gamerecommendviewholder.bottomLayout.setVisibility(View.GONE);
						gamerecommendviewholder.ratingBar.setVisibility(View.VISIBLE);
						gamerecommendviewholder.ratingLayout.setVisibility(View.VISIBLE);
						gamerecommendviewholder.downloadLayout.setVisibility(View.VISIBLE);
						gamerecommendviewholder.infoLayout.setVisibility(View.GONE);
						gamerecommendviewholder.categoryText
								.setText(R.string.label_install);
						gamerecommendviewholder.badgeImage
								.setImageResource(R.drawable.icon_install_list);
						break;

					// Status 4 is waiting. A full download keeps the rating-row layout, and a diff
					// update shows patch progress instead; both use the waiting label and icon.
					case 4:
						if (!gameitem.packageMode.diffUpdate) {
							gamerecommendviewholder.headerLayout.setVisibility(View.GONE);
							gamerecommendviewholder.bottomLayout.setVisibility(View.GONE);
							gamerecommendviewholder.ratingBar.setVisibility(View.VISIBLE);
							gamerecommendviewholder.ratingLayout.setVisibility(View.VISIBLE);
							gamerecommendviewholder.downloadLayout
									.setVisibility(View.VISIBLE);
							gamerecommendviewholder.infoLayout.setVisibility(View.GONE);
							gamerecommendviewholder.categoryText
									.setText(R.string.label_waiting);
							gamerecommendviewholder.badgeImage
									.setImageResource(R.drawable.icon_waiting_list);
							break;
						}
						gamerecommendviewholder.headerLayout.setVisibility(View.GONE);
						gamerecommendviewholder.bottomLayout.setVisibility(View.VISIBLE);
						gamerecommendviewholder.ratingBar.setVisibility(View.GONE);
						gamerecommendviewholder.ratingLayout.setVisibility(View.GONE);
						gamerecommendviewholder.downloadLayout
								.setVisibility(View.GONE);
						gamerecommendviewholder.infoLayout.setVisibility(View.GONE);
						showDiffProgress(gamerecommendviewholder, gameitem.packageMode);
						gamerecommendviewholder.categoryText
								.setText(R.string.label_waiting);
						gamerecommendviewholder.badgeImage
								.setImageResource(R.drawable.icon_waiting_list);
						break;

					// Status 8 is paused. A full download shows its percentage as the label, and a
					// diff update shows patch progress with the pause label.
					case 8:
						if (!gameitem.packageMode.diffUpdate) {
							gamerecommendviewholder.headerLayout.setVisibility(View.GONE);
							gamerecommendviewholder.bottomLayout.setVisibility(View.GONE);
							gamerecommendviewholder.ratingBar.setVisibility(View.VISIBLE);
							gamerecommendviewholder.ratingLayout.setVisibility(View.VISIBLE);
							gamerecommendviewholder.downloadLayout
									.setVisibility(View.VISIBLE);
							gamerecommendviewholder.infoLayout.setVisibility(View.GONE);
							try {
								// Percentage of the full game size, for example 300 of 1200 bytes
								// shows "25%". If this throws, categoryText falls back to the
								// pause label.
								int percent = (int) ((1.0F * (float) gameitem.packageMode.downloadedSize) / (float) Long
										.valueOf(gameitem.getSize()).longValue() * 100F);
								StringBuilder percentBuilder = (new StringBuilder(
										String.valueOf(percent))).append("%");
								gamerecommendviewholder.categoryText
										.setText(percentBuilder.toString());
							} catch (Exception exception) {
								gamerecommendviewholder.categoryText
										.setText(R.string.label_pause);
							}
							gamerecommendviewholder.badgeImage
									.setImageResource(R.drawable.icon_pause_list);
							break;
						}
						gamerecommendviewholder.headerLayout.setVisibility(View.GONE);
						gamerecommendviewholder.bottomLayout.setVisibility(View.VISIBLE);
						gamerecommendviewholder.ratingBar.setVisibility(View.GONE);
						gamerecommendviewholder.ratingLayout.setVisibility(View.GONE);
						gamerecommendviewholder.downloadLayout
								.setVisibility(View.GONE);
						gamerecommendviewholder.infoLayout.setVisibility(View.GONE);
						// This diff branch computes the progress inline rather than calling
						// showDiffProgress, so totalPercent reaches the bar without the 99 cap.
						// For example, totalSize 2000, patchSize 500 and 600 downloaded give 75 +
						// 30 = 105.
						savedSize = (long) gameitem.packageMode.totalSize
								- (long) gameitem.packageMode.patchSize;
						// Same saved and downloaded percentages as status 4, measured against
						// totalSize.
						savedPercent = (int) ((1.0F * (float) (gameitem.packageMode.totalSize - gameitem.packageMode.patchSize)) / (float) gameitem.packageMode.totalSize * 100F);
						totalPercent = savedPercent
								+ (int) ((1.0F * (float) gameitem.packageMode.downloadedSize) / (float) gameitem.packageMode.totalSize * 100F);
						gamerecommendviewholder.updateProgressBar
								.setProgress(totalPercent);
						gamerecommendviewholder.updateProgressBar
								.setSecondaryProgress(savedPercent);
						gamerecommendviewholder.subtitleText
								.setText((new StringBuilder(String
										.valueOf(fragment
												.getString(R.string.label_saved))))
										.append(FormatUtils.formatFileSize(savedSize))
										.toString());
						gamerecommendviewholder.priceText
								.setText("/"
										+ FormatUtils
												.formatFileSize((long) gameitem.packageMode.patchSize));
						gamerecommendviewholder.tagText
								.setText(FormatUtils
										.formatFileSize((long) gameitem.packageMode.downloadedSize));
						gamerecommendviewholder.categoryText
								.setText(R.string.label_pause);
						gamerecommendviewholder.badgeImage
								.setImageResource(R.drawable.icon_pause_list);
						break;

					// Status 32 shows retry in the rating-row layout, the full-download
					// counterpart of status 256.
					case 32:
						gamerecommendviewholder.headerLayout.setVisibility(View.GONE);
						gamerecommendviewholder.bottomLayout.setVisibility(View.GONE);
						gamerecommendviewholder.ratingBar.setVisibility(View.VISIBLE);
						gamerecommendviewholder.ratingLayout.setVisibility(View.VISIBLE);
						gamerecommendviewholder.downloadLayout.setVisibility(View.VISIBLE);
						gamerecommendviewholder.infoLayout.setVisibility(View.GONE);
						gamerecommendviewholder.categoryText
								.setText(R.string.label_retry);
						gamerecommendviewholder.badgeImage
								.setImageResource(R.drawable.icon_retry_list);
						break;

					// Status 16 is resumable. A diff update shows patch progress with the continue
					// label; a full download shows its percentage as in status 8. Both use the
					// resume icon.
					case 16:
						if (gameitem.packageMode.diffUpdate) {
							gamerecommendviewholder.headerLayout
									.setVisibility(View.GONE);
							gamerecommendviewholder.bottomLayout
									.setVisibility(View.VISIBLE);
							gamerecommendviewholder.ratingBar
									.setVisibility(View.GONE);
							gamerecommendviewholder.ratingLayout
									.setVisibility(View.GONE);
							gamerecommendviewholder.downloadLayout
									.setVisibility(View.GONE);
							gamerecommendviewholder.infoLayout
									.setVisibility(View.GONE);
							showDiffProgress(gamerecommendviewholder, gameitem.packageMode);
							gamerecommendviewholder.categoryText
									.setText(R.string.label_continue);
							gamerecommendviewholder.badgeImage
									.setImageResource(R.drawable.icon_resume_list);
						} else {
							gamerecommendviewholder.headerLayout
									.setVisibility(View.GONE);
							gamerecommendviewholder.bottomLayout
									.setVisibility(View.GONE);
							gamerecommendviewholder.ratingBar
									.setVisibility(View.VISIBLE);
							gamerecommendviewholder.ratingLayout
									.setVisibility(View.VISIBLE);
							gamerecommendviewholder.downloadLayout
									.setVisibility(View.VISIBLE);
							gamerecommendviewholder.infoLayout
									.setVisibility(View.GONE);
							try {
								// Failures here fall back to the continue label.
								int percent = (int) ((1.0F * (float) gameitem.packageMode.downloadedSize) / (float) Long
										.valueOf(gameitem.getSize()).longValue() * 100F);
								StringBuilder percentBuilder = (new StringBuilder(
										String.valueOf(percent))).append("%");
								gamerecommendviewholder.categoryText.setText(percentBuilder.toString());
							} catch (Exception exception1) {
								gamerecommendviewholder.categoryText.setText(R.string.label_continue);
							}
							gamerecommendviewholder.badgeImage.setImageResource(R.drawable.icon_resume_list);
						}
						break;

					// Status 16384 means a diff update is available. infoLayout shows the patch
					// size in titleText and the full size in speedText, with the same version-name
					// handling as status 8192.
					case 16384:
						gamerecommendviewholder.headerLayout.setVisibility(View.GONE);
						gamerecommendviewholder.bottomLayout.setVisibility(View.GONE);
						gamerecommendviewholder.ratingBar.setVisibility(View.GONE);
						gamerecommendviewholder.ratingLayout.setVisibility(View.GONE);
						gamerecommendviewholder.downloadLayout.setVisibility(View.GONE);
						gamerecommendviewholder.infoLayout.setVisibility(View.VISIBLE);
						gamerecommendviewholder.stateImage
								.setVisibility(View.VISIBLE);
						gamerecommendviewholder.descriptionText
								.setVisibility(View.VISIBLE);
						gamerecommendviewholder.titleText.setVisibility(View.VISIBLE);
						gamerecommendviewholder.titleText
								.setText(FormatUtils.formatFileSize(gameitem.packageMode.patchSize));
						gamerecommendviewholder.badgeImage.setImageResource(R.drawable.icon_update_list);
						gamerecommendviewholder.categoryText
								.setText(R.string.label_update);
						gamerecommendviewholder.speedText
								.setText(FormatUtils.formatFileSize(gameitem.packageMode.totalSize));
						if (gameitem.packageMode.installedVersionName != null
								&& gameitem.packageMode.installedVersionName
										.equals(gameitem.packageMode.newVersionName)) {
							StringBuilder lowerBuilder = (new StringBuilder(
									String.valueOf(gameitem.packageMode.installedVersionName)))
									.append("(").append(gameitem.packageMode.installedVersionCode)
									.append(")");
							String lowerText = lowerBuilder.toString();
							gamerecommendviewholder.statusText.setText(lowerText);
							StringBuilder higherBuilder = (new StringBuilder(
									String.valueOf(gameitem.packageMode.newVersionName)))
									.append("(").append(gameitem.packageMode.newVersionCode)
									.append(")");
							String higherText = higherBuilder.toString();
							gamerecommendviewholder.percentText.setText(higherText);
							break;
						}
						gamerecommendviewholder.statusText
								.setText(gameitem.packageMode.installedVersionName);
						gamerecommendviewholder.percentText
								.setText(gameitem.packageMode.newVersionName);
						break;
					// Statuses 128 and 262144 both show the checking-diff-update label and icon in
					// the rating-row layout.
					case 128:
					case 262144:
						gamerecommendviewholder.headerLayout.setVisibility(View.GONE);
						gamerecommendviewholder.bottomLayout.setVisibility(View.GONE);
						gamerecommendviewholder.ratingBar.setVisibility(View.VISIBLE);
						gamerecommendviewholder.ratingLayout.setVisibility(View.VISIBLE);
						gamerecommendviewholder.downloadLayout.setVisibility(View.VISIBLE);
						gamerecommendviewholder.infoLayout.setVisibility(View.GONE);
						gamerecommendviewholder.categoryText
								.setText(R.string.label_checking_diff_update);
						gamerecommendviewholder.badgeImage
								.setImageResource(R.drawable.icon_checking_list);
						break;
					// Any other status changes nothing in the action area, so it keeps whatever
					// the row showed at its last bind.
					default:
						break;
					}
				} else {
					ToastUtils.showToast(
							context,
							(new StringBuilder(String.valueOf(gameitem
									.getGameName()))).append(" no status")
									.toString());
				}
			}
		}
		// The row is returned whether or not gameitem was null or had a PackageMode.
		return itemView;
	}

	/**
	 * Shows a diff update's patch progress bar and its saved, patch and downloaded sizes. The saved
	 * bytes count as done: with totalSize 2000 and patchSize 500 they are 75, so 200 downloaded gives
	 * 75 + 10 = 85 and 1600 downloaded gives 75 + 80 = 155, which is shown as 99 so the bar never
	 * looks complete. The secondary bar marks the saved part. A zero totalSize does not throw.
	 */
	private void showDiffProgress(GameRecommendViewHolder gamerecommendviewholder,
			PackageMode packageMode) {
		// Float division keeps the fraction until the final cast. For example, (2000 - 500) / 2000
		// * 100 = 75.0, truncated to 75.
		int savedProgress = (int) ((1.0F * (float) (packageMode.totalSize - packageMode.patchSize)) / (float) packageMode.totalSize * 100F);
		int totalProgress = savedProgress
				+ (int) ((1.0F * (float) packageMode.downloadedSize) / (float) packageMode.totalSize * 100F);
		int shownProgress = totalProgress;
		if (totalProgress >= 100)
			shownProgress = 99;
		// Both sizes are widened to long before subtracting, so the difference is computed in long
		// arithmetic.
		long savedBytes = (long) packageMode.totalSize
				- (long) packageMode.patchSize;
		gamerecommendviewholder.updateProgressBar
				.setProgress(shownProgress);
		gamerecommendviewholder.updateProgressBar
				.setSecondaryProgress(savedProgress);
		gamerecommendviewholder.subtitleText
				.setText((new StringBuilder(String
						.valueOf(fragment
								.getString(R.string.label_saved))))
						.append(FormatUtils
								.formatFileSize(savedBytes))
						.toString());
		gamerecommendviewholder.priceText
				.setText("/"
						+ FormatUtils
								.formatFileSize(packageMode.patchSize));
		gamerecommendviewholder.tagText
				.setText(FormatUtils
						.formatFileSize(packageMode.downloadedSize));
	}

	DisplayImageOptions defaultIcon;
	/**
	 * Created from the constructor's context and used for every row inflation.
	 */
	LayoutInflater inflater;
	/**
	 * Holds GameItem entries; getView casts each element it reads.
	 */
	ArrayList items;
	int state;
	/**
	 * Used for the download-times string and for the no-status toast.
	 */
	Context context;
}
