/*
 * Fills a list of GameItem rows for ApplicationCategorySubActivity: each row shows the app's icon,
 * name, rating, size and download count, plus a button whose label, icon and layout depend on the
 * item's packageMode.status. Rows keep their views in a ViewHolder stored as the view tag. The
 * first bind of each package name registers a PackageInfoCallback with DownloadManager and records
 * it in the activity's appCache. That callback later writes new package states onto the item and
 * messages the activity's handler. The diff-update bar and its texts are drawn by showDiffProgress
 * or, for paused rows, inline with the same arithmetic.
 */
package com.du.gamesearch.ui.application;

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
import com.du.gamesearch.ui.ToastUtils;

import java.util.ArrayList;

class AppListAdapter extends BaseAdapter {
	final ApplicationCategorySubActivity activity;
	/**
	 * Raw list whose elements getView casts to GameItem; a null list makes the adapter empty.
	 */
	ArrayList items;
	LayoutInflater inflater;
	private final int viewTypeItem;
	private final int viewTypeEmpty;
	/**
	 * Display options built once from game_icon_list_default and passed with every icon request.
	 */
	DisplayImageOptions defaultIcon = ImageLoaderHelper.buildOptions(R.drawable.game_icon_list_default);
	/**
	 * Used for inflation, resources and the shade bitmaps, while activity supplies appCache, the
	 * handler, the spans and strings; the constructor's two arguments may be the same object.
	 */
	ApplicationCategorySubActivity context;
	int flags;

	
	public AppListAdapter(ApplicationCategorySubActivity activity, ApplicationCategorySubActivity context, ArrayList items) {
		super();
		this.activity = activity;
		viewTypeItem = 0;
		viewTypeEmpty = 1;
		flags = 0;
		inflater = LayoutInflater.from(context);
		// Stored by reference, so later changes to this list are what getCount and getView read.
		this.items = items;
		this.context = context;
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
		return 0L;
	}

	@Override
	public int getItemViewType(int position) {
		// Every position reports type 0 and the adapter has one type in all, so every row goes
		// through the GameItem branch of getView.
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		int itemType = getItemViewType(position);
		ViewHolder holder;
		GameItem appInfo;
		switch (itemType) {
		case 0:
			// Each element of items must be a GameItem, or this cast throws ClassCastException.
			appInfo = (GameItem) items.get(position);
			break;
		default:
			appInfo = null;
			break;
		}
		// A recycled item row without its download button is inflated anew
		if (view == null || (itemType == 0 && ((ViewHolder) view.getTag()).countText == null)) {
			holder = new ViewHolder(activity);
			// Rows are inflated without a parent, so the layout root's layout_ attributes are not
			// applied against the list.
			view = inflater.inflate(R.layout.item_list_more_games_rd_activity, null);
			holder.iconView = (ImageView) view.findViewById(R.id.iv_item_list_more_games_rd_act);
			holder.nameText = (TextView) view.findViewById(R.id.tv_name_item_list_more_games_rd_act);
			holder.ratingBar = ((RatingBar) view.findViewById(R.id.rating_item_list_more_games_rd_act));
			holder.actionLayout = (LinearLayout) view.findViewById(R.id.ll_rating_item_list_more_games_rd_act);
			holder.sizeText = (TextView) view.findViewById(R.id.tv_downloaded_item_list_more_games_rd_act);
			holder.versionText = (TextView) view.findViewById(R.id.tv_size_item_list_more_games_rd_act);
			holder.progressBar = (ProgressBar) view.findViewById(R.id.pbra_downlaod_item_list_more_games_rd_act);
			holder.secondProgressBar = (ProgressBar) view.findViewById(R.id.pbra_diff_downlaod_item_list_more_games_rd_act);
			holder.percentText = (TextView) view.findViewById(R.id.tv_percent_item_list_more_games_rd_act);
			holder.statusText = (TextView) view.findViewById(R.id.tv_percent_item_list_more_games_rd_act2);
			holder.timeText = (TextView) view.findViewById(R.id.tv_current_item_list_more_games_rd_act);
			holder.categoryText = (TextView) view.findViewById(R.id.tv_total_item_list_more_games_rd_act);
			holder.footerLayout = (LinearLayout) view.findViewById(R.id.ll_download_status_item_list_more_games_rd_act);
			holder.bottomLayout = (LinearLayout) view.findViewById(R.id.ll_diff_download_status_item_list_more_games_rd_act);
			holder.topLayout = (RelativeLayout) view.findViewById(R.id.ll_info_item_list_more_games_rd_act);
			holder.infoLayout = (LinearLayout) view.findViewById(R.id.ll_update_diff_msg_item_list_more_games_rd_act);
			holder.countText = (TextView) view.findViewById(R.id.tv_bt_download_item_list_more_games_rd_act);
			holder.badgeLayout = (RelativeLayout) view.findViewById(R.id.rl_tv_bt_download_item_list_more_games_rd_act);
			holder.mainLayout = (LinearLayout) view.findViewById(R.id.ll_tv_bt_download_item_list_more_games_rd_act);
			holder.badgeIcon = (ImageView) view.findViewById(R.id.iv_download_bt_item_list_more_games_rd_act);
			holder.tagIcon = (ImageView) view.findViewById(R.id.iv_line_update_diff);
			holder.dateText = (TextView) view.findViewById(R.id.tv_save_size_item_list_more_games_rd_act);
			holder.downloadsText = (TextView) view.findViewById(R.id.tv_diff_current_item_list_more_games_rd_act);
			holder.updateText = (TextView) view.findViewById(R.id.tv_diff_total_item_list_more_games_rd_act);
			holder.descText = (TextView) view.findViewById(R.id.tv_label_patch_size);
			holder.authorText = (TextView) view.findViewById(R.id.tv_patch_size);
			holder.tipText = (TextView) view.findViewById(R.id.tv_old_size_item_list_more_games_rd_act);
			holder.extraText = (TextView) view.findViewById(R.id.tv_lower_version_name);
			holder.footerText = (TextView) view.findViewById(R.id.tv_higher_version_name);
			holder.rightIcon = (ImageView) view.findViewById(R.id.iv_front_shade_item_list_more_games_rd_act);
			holder.leftIcon = (ImageView) view.findViewById(R.id.iv_under_shade_item_list_more_games_rd_act);
			// Shade bitmaps are set only when a row is inflated; a recycled row keeps the ones it
			// already has.
			holder.rightIcon.setImageBitmap(context.getFrontShadeBitmap());
			holder.leftIcon.setImageBitmap(context.getUnderShadeBitmap());
			// The holder kept as the tag is what the reuse check above and the else branch read
			// back.
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		if (itemType == 0) {
			// Only the first bind of a package name registers a listener: appCache maps the name
			// to its PackageInfoCallback, so rebinding or scrolling back adds no duplicate, and
			// the callback stays tied to the GameItem it was first built with.
			if (!activity.appCache.keySet().contains(appInfo.getPackageName())) {
				PackageInfoCallback callback = new PackageInfoCallback(this, appInfo);
				activity.appCache.put(appInfo.getPackageName(), callback);
				DownloadManager.addPackageListener(callback);
			}
			LinearLayout badgeLayout = holder.mainLayout;
			// A new listener is set on every bind, so a recycled row acts on the item it now
			// shows.
			holder.mainLayout.setOnClickListener(new StatusClickListener(this, appInfo, badgeLayout));
			ImageLoaderHelper.displayImageWithOptions(appInfo.getIconUrl(), holder.iconView, defaultIcon);
			holder.nameText.setText(appInfo.getGameName());
			// The cast truncates, so a rating of 3.7 sets progress 3.
			holder.ratingBar.setProgress((int) appInfo.getRating());
			// versionText takes the formatted size, and sizeText the download count followed by
			// the download-times label, e.g. 1200 and then the label.
			holder.versionText.setText(FormatUtils.formatFileSizeString(appInfo.getSize()));
			holder.sizeText.setText((new StringBuilder(String.valueOf(appInfo.getDownloadCount()))).append(context.getResources().getString(R.string.label_download_times_more_rd_games)).toString());
			// Game type "2" hides the button area with INVISIBLE, so the row keeps the space the
			// area takes.
			if ("2".equals(appInfo.getGameType())) {
				holder.mainLayout.setVisibility(View.INVISIBLE);
			} else {
				holder.mainLayout.setVisibility(View.VISIBLE);
			}
			// Each case sets all six layout visibilities itself, because a recycled row still
			// carries whatever the previous item's status left.
			if (appInfo.packageMode != null) {
				switch (appInfo.packageMode.status) {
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
				// Statuses with no case change nothing here, so the row keeps the layout, label
				// and icon of the item it showed before.
				default:
					break;
				case 4:
					// With diffUpdate the row swaps to the diff progress layout; without it the
					// normal info layout stays and only the label and icon change.
					if (appInfo.packageMode.diffUpdate) {
						holder.footerLayout.setVisibility(View.GONE);
						holder.bottomLayout.setVisibility(View.VISIBLE);
						holder.ratingBar.setVisibility(View.GONE);
						holder.actionLayout.setVisibility(View.GONE);
						holder.topLayout.setVisibility(View.GONE);
						holder.infoLayout.setVisibility(View.GONE);
						// The waiting diff row draws its bar through showDiffProgress, so its sum
						// is capped at 99.
						showDiffProgress(holder, appInfo.packageMode);
						holder.statusText.setText(R.string.label_waiting);
						holder.badgeIcon.setImageResource(R.drawable.icon_waiting_list);
					} else {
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
				// Status 32 shows retry in the normal layout; status 256 below shows it in the
				// diff layout.
				case 32:
					holder.footerLayout.setVisibility(View.GONE);
					holder.bottomLayout.setVisibility(View.GONE);
					holder.ratingBar.setVisibility(View.VISIBLE);
					holder.actionLayout.setVisibility(View.VISIBLE);
					holder.topLayout.setVisibility(View.VISIBLE);
					holder.infoLayout.setVisibility(View.GONE);
					holder.statusText.setText(R.string.label_retry);
					holder.badgeIcon.setImageResource(R.drawable.icon_retry_list);
					break;
				// Also shows retry, but switches to the diff layout and sets its progress and
				// texts from this item's figures.
				case 256:
					holder.footerLayout.setVisibility(View.GONE);
					holder.bottomLayout.setVisibility(View.VISIBLE);
					holder.ratingBar.setVisibility(View.GONE);
					holder.actionLayout.setVisibility(View.GONE);
					holder.topLayout.setVisibility(View.GONE);
					holder.infoLayout.setVisibility(View.GONE);
					showDiffProgress(holder, appInfo.packageMode);
					holder.statusText.setText(R.string.label_retry);
					holder.badgeIcon.setImageResource(R.drawable.icon_retry_list);
					break;
				case 8:
					if (appInfo.packageMode.diffUpdate) {
						holder.footerLayout.setVisibility(View.GONE);
						holder.bottomLayout.setVisibility(View.VISIBLE);
						holder.ratingBar.setVisibility(View.GONE);
						holder.actionLayout.setVisibility(View.GONE);
						holder.topLayout.setVisibility(View.GONE);
						holder.infoLayout.setVisibility(View.GONE);
						// Same figures as showDiffProgress, but the sum goes to setProgress
						// without the 99 cap: totalSize 10 MB, patchSize 4 MB and 4 MB downloaded
						// give 60 + 40 and set 100.
						long savedSize = appInfo.packageMode.totalSize - appInfo.packageMode.patchSize;
						int savedPercent = (int) (savedSize * 1.0F / appInfo.packageMode.totalSize * 100F);
						int downloadedPercent = (int) (appInfo.packageMode.downloadedSize * 1.0F / appInfo.packageMode.totalSize * 100F);
						holder.secondProgressBar.setProgress(savedPercent + downloadedPercent);
						holder.secondProgressBar.setSecondaryProgress(savedPercent);
						holder.dateText.setText((new StringBuilder(String.valueOf(activity.getString(R.string.label_saved)))).append(FormatUtils.formatFileSize(savedSize)).toString());
						holder.updateText.setText((new StringBuilder("/")).append(FormatUtils.formatFileSize(appInfo.packageMode.patchSize)).toString());
						holder.downloadsText.setText(FormatUtils.formatFileSize(appInfo.packageMode.downloadedSize));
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
							// Percent of the full size from getSize(): 2,500,000 of 10,000,000
							// bytes shows "25%". Any exception sets the pause label.
							holder.statusText.setText((new StringBuilder(String.valueOf((int) (appInfo.packageMode.downloadedSize * 1.0F / Long.valueOf(appInfo.getSize()).longValue() * 100F)))).append("%").toString());
						} catch (Exception e) {
							holder.statusText.setText(R.string.label_pause);
						}
						holder.badgeIcon.setImageResource(R.drawable.icon_pause_list);
					}
					break;
				case 16:
					if (appInfo.packageMode.diffUpdate) {
						holder.footerLayout.setVisibility(View.GONE);
						holder.bottomLayout.setVisibility(View.VISIBLE);
						holder.ratingBar.setVisibility(View.GONE);
						holder.actionLayout.setVisibility(View.GONE);
						holder.topLayout.setVisibility(View.GONE);
						holder.infoLayout.setVisibility(View.GONE);
						showDiffProgress(holder, appInfo.packageMode);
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
							// Same percent as the paused branch. An exception sets the
							// continue label.
							holder.statusText.setText((new StringBuilder(String.valueOf((int) (appInfo.packageMode.downloadedSize * 1.0F / Long.valueOf(appInfo.getSize()).longValue() * 100F)))).append("%").toString());
						} catch (Exception e) {
							holder.statusText.setText(R.string.label_continue);
						}
						holder.badgeIcon.setImageResource(R.drawable.icon_resume_list);
					}
					break;
				case 512:
					holder.footerLayout.setVisibility(View.GONE);
					holder.bottomLayout.setVisibility(View.GONE);
					holder.ratingBar.setVisibility(View.VISIBLE);
					holder.actionLayout.setVisibility(View.VISIBLE);
					holder.topLayout.setVisibility(View.VISIBLE);
					holder.infoLayout.setVisibility(View.GONE);
					holder.statusText.setText(R.string.label_install);
					holder.badgeIcon.setImageResource(R.drawable.icon_install_list);
					break;
				// Both statuses draw the same install label and icon as status 512.
				case 64:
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
				// Both statuses show the checking label and icon.
				case 128:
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
				case 1024:
					holder.footerLayout.setVisibility(View.GONE);
					holder.bottomLayout.setVisibility(View.GONE);
					holder.ratingBar.setVisibility(View.VISIBLE);
					holder.actionLayout.setVisibility(View.VISIBLE);
					holder.topLayout.setVisibility(View.VISIBLE);
					holder.infoLayout.setVisibility(View.GONE);
					holder.statusText.setText(R.string.label_installing);
					holder.badgeIcon.setImageResource(R.drawable.a_installing);
					((AnimationDrawable) holder.badgeIcon.getDrawable()).start();
					break;
				case 4096:
					holder.footerLayout.setVisibility(View.GONE);
					holder.bottomLayout.setVisibility(View.GONE);
					holder.ratingBar.setVisibility(View.VISIBLE);
					holder.actionLayout.setVisibility(View.VISIBLE);
					holder.topLayout.setVisibility(View.VISIBLE);
					holder.infoLayout.setVisibility(View.GONE);
					holder.statusText.setText(R.string.label_start);
					holder.badgeIcon.setImageResource(R.drawable.icon_start_list);
					break;
				case 8192:
					holder.footerLayout.setVisibility(View.GONE);
					holder.bottomLayout.setVisibility(View.GONE);
					// Status 8192 swaps to the update layout with the patch views hidden; status
					// 16384 uses the same layout with them shown.
					holder.ratingBar.setVisibility(View.GONE);
					holder.actionLayout.setVisibility(View.GONE);
					holder.topLayout.setVisibility(View.GONE);
					holder.infoLayout.setVisibility(View.VISIBLE);
					holder.tagIcon.setVisibility(View.INVISIBLE);
					holder.descText.setVisibility(View.INVISIBLE);
					holder.authorText.setVisibility(View.INVISIBLE);
					holder.badgeIcon.setImageResource(R.drawable.icon_update_list);
					holder.statusText.setText(R.string.label_update);
					holder.tipText.setText(FormatUtils.formatFileSizeString(appInfo.getSize()));
					// Version codes are appended only when both names are equal, so the two can be
					// told apart: names 1.2 and 1.2 with codes 5 and 7 show 1.2(5) and 1.2(7). A
					// null installed name shows the bare names.
					if (appInfo.packageMode.installedVersionName == null || !appInfo.packageMode.installedVersionName.equals(appInfo.packageMode.newVersionName)) {
						holder.extraText.setText(appInfo.packageMode.installedVersionName);
						holder.footerText.setText(appInfo.packageMode.newVersionName);
					} else {
						holder.extraText.setText((new StringBuilder(String.valueOf(appInfo.packageMode.installedVersionName))).append("(").append(appInfo.packageMode.installedVersionCode).append(")").toString());
						holder.footerText.setText((new StringBuilder(String.valueOf(appInfo.packageMode.newVersionName))).append("(").append(appInfo.packageMode.newVersionCode).append(")").toString());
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
					// The leading "1" is the one character covered by iconSpan with flag 17,
					// SPAN_INCLUSIVE_EXCLUSIVE; foregroundSpan covers the whole text with flag 18,
					// SPAN_INCLUSIVE_INCLUSIVE. The patch size here is formatted by
					// Formatter.formatFileSize, not FormatUtils.
					SpannableString spannablestring = new SpannableString((new StringBuilder("1")).append(String.format(Formatter.formatFileSize(context, appInfo.packageMode.patchSize))).toString());
					spannablestring.setSpan(activity.foregroundSpan, 0, spannablestring.length(), 18);
					spannablestring.setSpan(activity.iconSpan, 0, 1, 17);
					holder.authorText.setText(spannablestring);
					holder.badgeIcon.setImageResource(R.drawable.icon_update_list);
					holder.statusText.setText(R.string.label_update);
					// Here the old size comes from packageMode.totalSize, not from getSize() as in
					// status 8192.
					holder.tipText.setText(FormatUtils.formatFileSize(appInfo.packageMode.totalSize));
					if (appInfo.packageMode.installedVersionName == null || !appInfo.packageMode.installedVersionName.equals(appInfo.packageMode.newVersionName)) {
						holder.extraText.setText(appInfo.packageMode.installedVersionName);
						holder.footerText.setText(appInfo.packageMode.newVersionName);
					} else {
						holder.extraText.setText((new StringBuilder(String.valueOf(appInfo.packageMode.installedVersionName))).append("(").append(appInfo.packageMode.installedVersionCode).append(")").toString());
						holder.footerText.setText((new StringBuilder(String.valueOf(appInfo.packageMode.newVersionName))).append("(").append(appInfo.packageMode.newVersionCode).append(")").toString());
					}
					break;
				}
			} else {
				// Without a packageMode the status views are left as they were, and a toast with
				// the game name and " no status" appears on every bind of that row.
				ToastUtils.showToast(context, (new StringBuilder(String.valueOf(appInfo.getGameName()))).append(" no status").toString());
			}
		}
		return view;
	}

	/**
	 * Shows the diff download progress and texts, with the sum capped at 99. The saved part is
	 * totalSize minus patchSize and is shown as secondary progress, with downloaded bytes added on
	 * top. Example: totalSize 10 MB, patchSize 4 MB and 3 MB downloaded give 6 MB saved, so
	 * 60 + 30 = 90. With 4 MB downloaded, 60 + 40 = 100 shows as 99.
	 */
	private void showDiffProgress(ViewHolder holder, PackageMode packageMode) {
		long savedSize = packageMode.totalSize - packageMode.patchSize;
		// A totalSize of zero makes these float divisions give NaN or an infinity, which the int
		// casts turn into 0, Integer.MAX_VALUE or Integer.MIN_VALUE.
		int savedPercent = (int) (savedSize * 1.0F / packageMode.totalSize * 100F);
		// Downloaded bytes are measured against totalSize, not patchSize, so both percentages
		// share one scale and can be added.
		int downloadedPercent = (int) (packageMode.downloadedSize * 1.0F / packageMode.totalSize * 100F);
		holder.secondProgressBar.setProgress(savedPercent + downloadedPercent >= 100 ? 99 : savedPercent + downloadedPercent);
		holder.secondProgressBar.setSecondaryProgress(savedPercent);
		holder.dateText.setText((new StringBuilder(String.valueOf(activity.getString(R.string.label_saved)))).append(FormatUtils.formatFileSize(savedSize)).toString());
		holder.updateText.setText((new StringBuilder("/")).append(FormatUtils.formatFileSize(packageMode.patchSize)).toString());
		holder.downloadsText.setText(FormatUtils.formatFileSize(packageMode.downloadedSize));
	}

}
