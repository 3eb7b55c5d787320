/*
 * Backs the game list of the owner ApplicationBest, building one row layout per GameItem in items.
 * getView reuses a row only when its AppItemViewHolder is complete. It fills icon, name, rating,
 * size, and a download-count or subtitle line chosen by ApplicationBest.defaultKey, then sets the
 * button's icon, label and progress views from item.packageMode.status. The first time a package
 * is bound, a PackageCallback is registered with DownloadManager and stored in owner.appInfoMap
 * under the package name, which keeps one listener per package across rebinds. On each bind,
 * button taps go to a new GameItemClickListener2 made for the current item.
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

class GameListAdapter extends BaseAdapter {

	/**
	 * itemType is the only type getItemViewType reports, so every position is read as a GameItem
	 * row.
	 */
	private final int itemType = 0;
	/**
	 * otherType (1) also serves as the view type count, matching the single row type.
	 */
	private final int otherType = 1;
	int mode = 0;
	LayoutInflater inflater;
	/**
	 * Raw list that must hold GameItem objects, since getView casts each entry. A null list gives
	 * a count of 0.
	 */
	ArrayList items;

	Context context;

	final ApplicationBest owner;

	public GameListAdapter(ApplicationBest owner, Context context,
			ArrayList items) {
		this.owner = owner;
		// The inflater falls back to the owner's activity when context is null. getView still
		// reads context directly for toasts.
		inflater = LayoutInflater.from(context != null ? context : owner.getActivity());
		this.items = items;
		this.context = context;

	}

	@Override
	public int getViewTypeCount() {
		return otherType;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public int getItemViewType(int position) {
		return itemType;
	}

	@Override
	public Object getItem(int position) {
		// Rows are not exposed through getItem, which returns null for every position, and
		// getItemId returns 0. getView reads items directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Built once per adapter around the game_icon_list_default drawable and shared by every row's
	 * icon load.
	 */
	DisplayImageOptions defaultIconOptions = ImageLoaderHelper
			.buildOptions(R.drawable.game_icon_list_default);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int type = getItemViewType(position);
		final GameItem item;
		switch (type) {

		case itemType:
			// The cast needs a GameItem at this position, or getView fails with a
			// ClassCastException.
			item = (GameItem) items.get(position);
			break;

		default:
			item = null;
			break;
		}

		if (convertView != null) {
			if (type == itemType) {
				AppItemViewHolder holder = (AppItemViewHolder) convertView
						.getTag();
				// A recycled view is reused only when its holder has downloadButtonText set.
				// Otherwise it is dropped and a fresh row is inflated below.
				if (holder.downloadButtonText == null) {
					convertView = null;
				}
			} 
		}

		AppItemViewHolder holder;

		if (convertView == null) {
			// The holder keeps a reference to owner, and every view field is filled from the row
			// layout just inflated.
			holder = new AppItemViewHolder(owner);
			switch (type) {

				case itemType:
					convertView = inflater.inflate(
							R.layout.item_list_more_games_rd_activity, null);

					holder.iconView = (ImageView) convertView
							.findViewById(R.id.iv_item_list_more_games_rd_act);
					holder.nameView = (TextView) convertView
							.findViewById(R.id.tv_name_item_list_more_games_rd_act);
					holder.ratingBar = (RatingBar) convertView
							.findViewById(R.id.rating_item_list_more_games_rd_act);
					holder.ratingLayout = (LinearLayout) convertView
							.findViewById(R.id.ll_rating_item_list_more_games_rd_act);
					holder.downloadedView = (TextView) convertView
							.findViewById(R.id.tv_downloaded_item_list_more_games_rd_act);
					holder.sizeView = (TextView) convertView
							.findViewById(R.id.tv_size_item_list_more_games_rd_act);
					holder.downloadProgressBar = (ProgressBar) convertView
							.findViewById(R.id.pbra_downlaod_item_list_more_games_rd_act);
					holder.diffProgressBar = (ProgressBar) convertView
							.findViewById(R.id.pbra_diff_downlaod_item_list_more_games_rd_act);
					holder.percentView = (TextView) convertView
							.findViewById(R.id.tv_percent_item_list_more_games_rd_act);
					holder.statusLabelView = (TextView) convertView
							.findViewById(R.id.tv_percent_item_list_more_games_rd_act2);

					holder.currentSizeView = (TextView) convertView
							.findViewById(R.id.tv_current_item_list_more_games_rd_act);
					holder.totalSizeView = (TextView) convertView
							.findViewById(R.id.tv_total_item_list_more_games_rd_act);

					holder.downloadStatusLayout = (LinearLayout) convertView
							.findViewById(R.id.ll_download_status_item_list_more_games_rd_act);
					holder.diffDownloadStatusLayout = (LinearLayout) convertView
							.findViewById(R.id.ll_diff_download_status_item_list_more_games_rd_act);
					holder.infoLayout = (RelativeLayout) convertView
							.findViewById(R.id.ll_info_item_list_more_games_rd_act);
					holder.updateDiffMsgLayout = (LinearLayout) convertView
							.findViewById(R.id.ll_update_diff_msg_item_list_more_games_rd_act);
					holder.downloadButtonText = (TextView) convertView
							.findViewById(R.id.tv_bt_download_item_list_more_games_rd_act);
					holder.downloadButtonContainer = (RelativeLayout) convertView
							.findViewById(R.id.rl_tv_bt_download_item_list_more_games_rd_act);
					holder.downloadButtonLayout = (LinearLayout) convertView
							.findViewById(R.id.ll_tv_bt_download_item_list_more_games_rd_act);
					holder.downloadButtonIcon = (ImageView) convertView
							.findViewById(R.id.iv_download_bt_item_list_more_games_rd_act);
					// A new row starts with the download icon. For a status that no case below
					// handles, a fresh row keeps it, while a recycled row keeps the icon of its
					// previous item.
					holder.downloadButtonIcon.setImageResource(R.drawable.icon_download_list);
					holder.updateDiffLine = (ImageView) convertView
							.findViewById(R.id.iv_line_update_diff);

					holder.savedSizeView = (TextView) convertView
							.findViewById(R.id.tv_save_size_item_list_more_games_rd_act);
					holder.diffCurrentView = (TextView) convertView
							.findViewById(R.id.tv_diff_current_item_list_more_games_rd_act);
					holder.diffTotalView = (TextView) convertView
							.findViewById(R.id.tv_diff_total_item_list_more_games_rd_act);
					holder.patchSizeLabel = (TextView) convertView
							.findViewById(R.id.tv_label_patch_size);
					holder.patchSizeView = (TextView) convertView
							.findViewById(R.id.tv_patch_size);

					holder.oldSizeView = (TextView) convertView
							.findViewById(R.id.tv_old_size_item_list_more_games_rd_act);
					holder.lowerVersionView = (TextView) convertView
							.findViewById(R.id.tv_lower_version_name);
					holder.higherVersionView = (TextView) convertView
							.findViewById(R.id.tv_higher_version_name);

					holder.frontShadeView = (ImageView) convertView
							.findViewById(R.id.iv_front_shade_item_list_more_games_rd_act);
					holder.underShadeView = (ImageView) convertView
							.findViewById(R.id.iv_under_shade_item_list_more_games_rd_act);

					// The shade bitmaps come from owner, so every row shows the same two images.
					holder.frontShadeView.setImageBitmap(owner.getFrontShadeBitmap());
					holder.underShadeView.setImageBitmap(owner.getUnderShadeBitmap());
					break;

			}
			//设置tag
			convertView.setTag(holder);
		} else {
			holder = (AppItemViewHolder) convertView.getTag();
		}

		if (type == itemType) {
			// The map is keyed by package name, so rebinding or recycling a row never adds a
			// second PackageCallback for the same package. Nothing here removes an entry.
			if (!owner.appInfoMap.keySet().contains(item.getPackageName())) {
				PackageCallback callback = new PackageCallback(this, item);
				owner.appInfoMap.put(item.getPackageName(),
						callback);
				DownloadManager.addPackageListener(callback);
			}

			final LinearLayout linearLayout = holder.downloadButtonLayout;
			// The listener is replaced on each bind, so a recycled row's button acts on the item
			// it now shows, not on the one it was built for.
			holder.downloadButtonLayout.setOnClickListener(new GameItemClickListener2(this,
					item, linearLayout));
			ImageLoaderHelper.displayImageWithOptions(item.getIconUrl(), holder.iconView, defaultIconOptions);
			holder.nameView.setText(item.getGameName());
			// The rating is truncated to an int before use as progress; for example, 4.7 becomes
			// 4.
			holder.ratingBar.setProgress((int) item.getRating());
			holder.sizeView.setText(FormatUtils.formatFileSizeString(item.getSize()));
			// Keys "0" and "1" show the download count followed by a label, and key "2" shows the
			// subtitle. Any other key leaves whatever text the recycled view had.
			if ("0".equals(ApplicationBest.defaultKey) || "1".equals(ApplicationBest.defaultKey)) {
				holder.downloadedView.setText(new StringBuilder().append(item.getDownloadCount())
						.append(
								inflater.getContext().getResources().getString(
										R.string.label_download_times_more_rd_games))
						.toString());
			} else if ("2".equals(ApplicationBest.defaultKey)) {
				holder.downloadedView.setText(item.getSubtitle());
			}

			// Game type "2" hides the button but keeps its space (INVISIBLE, not GONE), so the
			// row's layout does not shift.
			if ("2".equals(item.getGameType())) {
				holder.downloadButtonLayout.setVisibility(View.INVISIBLE);
			} else {
				holder.downloadButtonLayout.setVisibility(View.VISIBLE);
			}



			// Every handled status sets the visibility of the same six views: both status layouts,
			// rating bar, rating layout, info layout and update message layout. Otherwise a
			// recycled row would keep the layout of the item it showed before.
			if (item.packageMode != null) {
				switch (item.packageMode.status) {
				// Status 0 shows the plain download button.
				case 0:
					holder.downloadStatusLayout.setVisibility(View.GONE);
					holder.diffDownloadStatusLayout.setVisibility(View.GONE);
					holder.ratingBar.setVisibility(View.VISIBLE);
					holder.ratingLayout.setVisibility(View.VISIBLE);
					holder.infoLayout.setVisibility(View.VISIBLE);
					holder.updateDiffMsgLayout.setVisibility(View.GONE);
					holder.downloadButtonIcon.setImageResource(R.drawable.icon_download_list);
					holder.statusLabelView.setText(R.string.label_download);
					break;
				// Statuses 64 and 524288 look the same as 512 further down: the install label and
				// icon.
				case 64:
				case 524288:
					holder.downloadStatusLayout.setVisibility(View.GONE);
					holder.diffDownloadStatusLayout.setVisibility(View.GONE);
					holder.ratingBar.setVisibility(View.VISIBLE);
					holder.ratingLayout.setVisibility(View.VISIBLE);
					holder.infoLayout.setVisibility(View.VISIBLE);
					holder.updateDiffMsgLayout.setVisibility(View.GONE);
					holder.statusLabelView.setText(R.string.label_install);
					holder.downloadButtonIcon.setImageResource(R.drawable.icon_install_list);
					break;

				// Status 4096 offers starting the game.
				case 4096:
					holder.downloadStatusLayout.setVisibility(View.GONE);
					holder.diffDownloadStatusLayout.setVisibility(View.GONE);
					holder.ratingBar.setVisibility(View.VISIBLE);
					holder.ratingLayout.setVisibility(View.VISIBLE);
					holder.infoLayout.setVisibility(View.VISIBLE);
					holder.updateDiffMsgLayout.setVisibility(View.GONE);
					holder.statusLabelView.setText(R.string.label_start);
					holder.downloadButtonIcon.setImageResource(R.drawable.icon_start_list);
					break;

				// Status 8 shows a percent label for a full download. A diff download switches to
				// the diff progress layout and hides the rating and info.
				case 8:
					if (!item.packageMode.diffUpdate) {
						holder.downloadStatusLayout.setVisibility(View.GONE);
						holder.diffDownloadStatusLayout.setVisibility(View.GONE);
						holder.ratingBar.setVisibility(View.VISIBLE);
						holder.ratingLayout.setVisibility(View.VISIBLE);
						holder.infoLayout.setVisibility(View.VISIBLE);
						holder.updateDiffMsgLayout.setVisibility(View.GONE);
						// Percent of item.getSize(). For example, 30,000,000 of 60,000,000 bytes
						// gives 50%. If this throws, the label falls back to the pause label.
						try {
							int tem = (int) ((1.0f * item.packageMode.downloadedSize) / (Long
									.valueOf(item.getSize()).longValue()) * 100);
							holder.statusLabelView.setText(new StringBuilder().append(tem)
									.append("%").toString());
						} catch (Exception e) {
							holder.statusLabelView.setText(R.string.label_pause);
						}
						holder.downloadButtonIcon.setImageResource(R.drawable.icon_pause_list);
					} else {
						holder.downloadStatusLayout.setVisibility(View.GONE);
						holder.diffDownloadStatusLayout.setVisibility(View.VISIBLE);
						holder.ratingBar.setVisibility(View.GONE);
						holder.ratingLayout.setVisibility(View.GONE);
						holder.infoLayout.setVisibility(View.GONE);
						holder.updateDiffMsgLayout.setVisibility(View.GONE);
						// Example: totalSize 100 MB and patchSize 20 MB give save 80 MB and a =
						// 80. Then 10 MB downloaded gives b = 10 and c = 90. b is measured against
						// totalSize, so c reaches 100 when downloadedSize equals patchSize.
						long save = item.packageMode.totalSize - item.packageMode.patchSize;
						int a = (int) (1.0f * save / (item.packageMode.totalSize) * 100);
						int b = (int) (1.0f * item.packageMode.downloadedSize / (item.packageMode.totalSize) * 100);
						int c = a + b;

						// Here c is not capped as in showDiffProgress, so a finished patch shows a
						// full bar. The secondary progress marks the share saved by the patch.
						holder.diffProgressBar.setProgress(c);
						holder.diffProgressBar.setSecondaryProgress(a);

						holder.savedSizeView.setText(new StringBuilder().append(
								owner.getString(R.string.label_saved))
								.append(FormatUtils.formatFileSize(save))
								.toString());
						holder.diffTotalView.setText(new StringBuilder().append("/")
								.append(FormatUtils.formatFileSize(item.packageMode.patchSize))
								.toString());
						holder.diffCurrentView.setText(FormatUtils
								.formatFileSize(item.packageMode.downloadedSize));

						holder.statusLabelView.setText(R.string.label_pause);
						holder.downloadButtonIcon.setImageResource(R.drawable.icon_pause_list);
					}
					break;


				// Status 4 shows the waiting label and icon. For a diff download it also shows
				// capped diff progress.
				case 4:
					if (!item.packageMode.diffUpdate) {
						holder.downloadStatusLayout.setVisibility(View.GONE);
						holder.diffDownloadStatusLayout.setVisibility(View.GONE);
						holder.ratingBar.setVisibility(View.VISIBLE);
						holder.ratingLayout.setVisibility(View.VISIBLE);
						holder.infoLayout.setVisibility(View.VISIBLE);
						holder.updateDiffMsgLayout.setVisibility(View.GONE);

						holder.statusLabelView.setText(R.string.label_waiting);
						holder.downloadButtonIcon.setImageResource(R.drawable.icon_waiting_list);
					} else {
						holder.downloadStatusLayout.setVisibility(View.GONE);
						holder.diffDownloadStatusLayout.setVisibility(View.VISIBLE);
						holder.ratingBar.setVisibility(View.GONE);
						holder.ratingLayout.setVisibility(View.GONE);
						holder.infoLayout.setVisibility(View.GONE);
						holder.updateDiffMsgLayout.setVisibility(View.GONE);
						showDiffProgress(holder, item.packageMode);

						holder.statusLabelView.setText(R.string.label_waiting);
						holder.downloadButtonIcon.setImageResource(R.drawable.icon_waiting_list);
					}
					break;

				case 16:
					if (!item.packageMode.diffUpdate) {
						holder.downloadStatusLayout.setVisibility(View.GONE);
						holder.diffDownloadStatusLayout.setVisibility(View.GONE);
						holder.ratingBar.setVisibility(View.VISIBLE);
						holder.ratingLayout.setVisibility(View.VISIBLE);
						holder.infoLayout.setVisibility(View.VISIBLE);
						holder.updateDiffMsgLayout.setVisibility(View.GONE);
						// Uses the same percent as status 8. When the size does not parse, the
						// continue label replaces the percent.
						try {
							int tem = (int) ((1.0f * item.packageMode.downloadedSize) / (Long
									.valueOf(item.getSize()).longValue()) * 100);
							holder.statusLabelView.setText(new StringBuilder().append(tem)
									.append("%").toString());
						} catch (Exception e) {
							holder.statusLabelView.setText(R.string.label_continue);
						}
						holder.downloadButtonIcon.setImageResource(R.drawable.icon_resume_list);
					} else {
						holder.downloadStatusLayout.setVisibility(View.GONE);
						holder.diffDownloadStatusLayout.setVisibility(View.VISIBLE);
						holder.ratingBar.setVisibility(View.GONE);
						holder.ratingLayout.setVisibility(View.GONE);
						holder.infoLayout.setVisibility(View.GONE);
						holder.updateDiffMsgLayout.setVisibility(View.GONE);
						showDiffProgress(holder, item.packageMode);

						holder.statusLabelView.setText(R.string.label_continue);
						holder.downloadButtonIcon.setImageResource(R.drawable.icon_resume_list);
					}
					break;

				// Status 512 shows the install label and icon.
				case 512:
					holder.downloadStatusLayout.setVisibility(View.GONE);
					holder.diffDownloadStatusLayout.setVisibility(View.GONE);
					holder.ratingBar.setVisibility(View.VISIBLE);
					holder.ratingLayout.setVisibility(View.VISIBLE);
					holder.infoLayout.setVisibility(View.VISIBLE);
					holder.updateDiffMsgLayout.setVisibility(View.GONE);
					holder.statusLabelView.setText(R.string.label_install);
					holder.downloadButtonIcon.setImageResource(R.drawable.icon_install_list);
					break;

				// Uses the diff progress layout and sets its progress values from this item's
				// figures, as the status 16 diff branch does.
				case 256:
					holder.downloadStatusLayout.setVisibility(View.GONE);
					holder.diffDownloadStatusLayout.setVisibility(View.VISIBLE);
					holder.ratingBar.setVisibility(View.GONE);
					holder.ratingLayout.setVisibility(View.GONE);
					holder.infoLayout.setVisibility(View.GONE);
					holder.updateDiffMsgLayout.setVisibility(View.GONE);
					showDiffProgress(holder, item.packageMode);

					// The retry label and icon are shared with status 32, which keeps the plain
					// layout instead.
					holder.statusLabelView.setText(R.string.label_retry);
					holder.downloadButtonIcon.setImageResource(R.drawable.icon_retry_list);
					break;
				// Statuses 128 and 262144 show a checking label while the row keeps its normal
				// info.
				case 128:
				case 262144:
					holder.downloadStatusLayout.setVisibility(View.GONE);
					holder.diffDownloadStatusLayout.setVisibility(View.GONE);
					holder.ratingBar.setVisibility(View.VISIBLE);
					holder.ratingLayout.setVisibility(View.VISIBLE);
					holder.infoLayout.setVisibility(View.VISIBLE);
					holder.updateDiffMsgLayout.setVisibility(View.GONE);
					holder.statusLabelView.setText(R.string.label_checking_diff_update);
					holder.downloadButtonIcon.setImageResource(R.drawable.icon_checking_list);
					break;
				// In this update state the patch size and divider stay hidden. The old size comes
				// from item.getSize(), not packageMode.totalSize as in 16384.
				case 8192:
					holder.downloadStatusLayout.setVisibility(View.GONE);
					holder.diffDownloadStatusLayout.setVisibility(View.GONE);
					holder.ratingBar.setVisibility(View.GONE);
					holder.ratingLayout.setVisibility(View.GONE);
					holder.infoLayout.setVisibility(View.GONE);
					holder.updateDiffMsgLayout.setVisibility(View.VISIBLE);

					// INVISIBLE keeps the space of the hidden patch views, so the version line
					// stays in place between the two update states.
					holder.updateDiffLine.setVisibility(View.INVISIBLE);
					holder.patchSizeLabel.setVisibility(View.INVISIBLE);
					holder.patchSizeView.setVisibility(View.INVISIBLE);
					holder.downloadButtonIcon.setImageResource(R.drawable.icon_update_list);
					holder.statusLabelView.setText(R.string.label_update);

					holder.oldSizeView.setText(FormatUtils.formatFileSize(
							Long.valueOf(item.getSize()).longValue()));
					// When installed and new version names match, the version codes are appended
					// so the two differ on screen, for example 1.2(12) and 1.2(13). Otherwise the
					// names are shown alone.
					if (item.packageMode.installedVersionName != null && item.packageMode.installedVersionName.equals(item.packageMode.newVersionName)) {
						holder.lowerVersionView.setText(item.packageMode.installedVersionName + "(" + item.packageMode.installedVersionCode + ")");
						holder.higherVersionView.setText(item.packageMode.newVersionName + "(" + item.packageMode.newVersionCode + ")");
					} else {
						holder.lowerVersionView.setText(item.packageMode.installedVersionName);
						holder.higherVersionView.setText(item.packageMode.newVersionName);
					}
					break;

				case 1024:
					holder.downloadStatusLayout.setVisibility(View.GONE);
					holder.diffDownloadStatusLayout.setVisibility(View.GONE);
					holder.ratingBar.setVisibility(View.VISIBLE);
					holder.ratingLayout.setVisibility(View.VISIBLE);
					holder.infoLayout.setVisibility(View.VISIBLE);
					holder.updateDiffMsgLayout.setVisibility(View.GONE);
					// Status 1024 shows the installing label with an animated icon.
					holder.statusLabelView.setText(R.string.label_installing);
					//扭转
					holder.downloadButtonIcon.setImageResource(R.drawable.a_installing);
					// The cast holds only while a_installing is an animation drawable. The
					// animation is started again each time a row is bound in this state.
					AnimationDrawable ad = (AnimationDrawable) holder.downloadButtonIcon.getDrawable();
					ad.start();
					break;
				case 16384:
					holder.downloadStatusLayout.setVisibility(View.GONE);
					holder.diffDownloadStatusLayout.setVisibility(View.GONE);
					holder.ratingBar.setVisibility(View.GONE);
					holder.ratingLayout.setVisibility(View.GONE);
					holder.infoLayout.setVisibility(View.GONE);
					holder.updateDiffMsgLayout.setVisibility(View.VISIBLE);

					// This update state shows the patch size and divider. It takes the old size
					// from packageMode.totalSize.
					holder.updateDiffLine.setVisibility(View.VISIBLE);
					holder.patchSizeLabel.setVisibility(View.VISIBLE);
					holder.patchSizeView.setVisibility(View.VISIBLE);
					holder.patchSizeView.setText(FormatUtils.formatFileSize(item.packageMode.patchSize));
					holder.downloadButtonIcon.setImageResource(R.drawable.icon_update_list);
					holder.statusLabelView.setText(R.string.label_update);

					holder.oldSizeView.setText(FormatUtils.formatFileSize(item.packageMode.totalSize));
					if (item.packageMode.installedVersionName != null && item.packageMode.installedVersionName.equals(item.packageMode.newVersionName)) {
						holder.lowerVersionView.setText(item.packageMode.installedVersionName + "(" + item.packageMode.installedVersionCode + ")");
						holder.higherVersionView.setText(item.packageMode.newVersionName + "(" + item.packageMode.newVersionCode + ")");
					} else {
						holder.lowerVersionView.setText(item.packageMode.installedVersionName);
						holder.higherVersionView.setText(item.packageMode.newVersionName);
					}
					break;
				// Status 32 shows retry with the normal info layout and no progress.
				case 32:
					holder.downloadStatusLayout.setVisibility(View.GONE);
					holder.diffDownloadStatusLayout.setVisibility(View.GONE);
					holder.ratingBar.setVisibility(View.VISIBLE);
					holder.ratingLayout.setVisibility(View.VISIBLE);
					holder.infoLayout.setVisibility(View.VISIBLE);
					holder.updateDiffMsgLayout.setVisibility(View.GONE);
					holder.statusLabelView.setText(R.string.label_retry);
					holder.downloadButtonIcon.setImageResource(R.drawable.icon_retry_list);
					break;
				// For other statuses the layouts are left as they were, as the new-row or recycled
				// state dictates.
				default:
					break;
				}
			} else {
				// The toast appears on every bind of an item without a package mode, so scrolling
				// can show it repeatedly. The row's other views keep their earlier state.
				ToastUtils.showToast(context, new StringBuilder().append(item.getGameName()).append(" no status").toString());
			}
		}

		// Returns either the fresh row or the reused one, with its holder set as the tag.
		return convertView;
	}

	/**
	 * Shows the diff download progress and sizes of packageMode. The bar is capped at 99, so a
	 * waiting or paused diff download never shows a full bar.
	 */
	private void showDiffProgress(AppItemViewHolder holder, PackageMode packageMode) {
		// Example: totalSize 50,000,000, patchSize 10,000,000 and downloadedSize 5,000,000 give
		// save 40,000,000, a = 80, b = 10 and c = 90. Both shares are taken against totalSize, and
		// the float results are truncated to ints.
		long save = packageMode.totalSize - packageMode.patchSize;
		int a = (int) (1.0f * save / (packageMode.totalSize) * 100);
		int b = (int) (1.0f * packageMode.downloadedSize / (packageMode.totalSize) * 100);
		int c = a + b;
		// With the same sizes and 10,000,000 downloaded, c would be 100 and is lowered to 99.
		if (c >= 100) {
			c = 99;
		}
		// The primary bar shows saved plus downloaded, and the secondary bar shows the saved share
		// alone.
		holder.diffProgressBar.setProgress(c);
		holder.diffProgressBar.setSecondaryProgress(a);

		holder.savedSizeView.setText(new StringBuilder().append(
				owner.getString(R.string.label_saved))
				.append(FormatUtils.formatFileSize(save))
				.toString());
		holder.diffTotalView.setText(new StringBuilder().append("/")
				.append(FormatUtils.formatFileSize(packageMode.patchSize))
				.toString());
		holder.diffCurrentView.setText(FormatUtils
				.formatFileSize(packageMode.downloadedSize));
	}

}
