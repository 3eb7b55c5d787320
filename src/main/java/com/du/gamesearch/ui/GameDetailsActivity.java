/*
 * Shows one game's detail page. onCreate reads the game id and package data from the launching
 * intent, wires views and broadcast receivers, and asks GameHallRequester for details, which are
 * delivered to a DetailInfoCallback holding this activity. bindGameData fills the summary,
 * screenshot, developer and recommended-game strips from detailInfo, then drives the bottom
 * download bar through updateDownloadButton and updateDownloadStatus, which map
 * gameInfo.packageMode.status to an icon, label, colour and progress. Results returned under
 * request code 1000 take a GameItem parked in pendingGames and start, resume or restart its
 * download through DownloadManager, while onClick toggles the four-line description and change-log
 * panels.
 */
package com.du.gamesearch.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.du.gamesearch.R;
import com.du.gamesearch.app.AppDataManager;
import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.data.GameDetailResponse;
import com.du.gamesearch.image.ImageLoaderHelper;
import com.du.gamesearch.mode.UpdatableAppInfo;
import com.du.gamesearch.mode.DownloadTask;
import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.statistics.ClickNumStatistics;
import com.du.gamesearch.tools.FormatUtils;
import com.du.gamesearch.tools.GameHallRequester;
import com.du.gamesearch.tools.NetworkUtils;
import com.du.gamesearch.ui.state.LoadState;
import com.du.gamesearch.view.GameDetailWorkspace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GameDetailsActivity extends HeaderCoinBaseActivity implements View.OnClickListener {

	/**
	 * onActivityResult acts only on this code (1000); results under any other request code only
	 * reach the superclass.
	 */
	private final int requestCodeFirst = 1000;
	private final int requestCodeSecond = 1001;
	private final int requestCodeThird = 1002;
	private final int requestCodeFourth = 1003;
	private LinearLayout backButton;
	private TextView titleView;
	private String gameName;
	private String packageName;
	private String versionCode;
	private String versionName;
	/**
	 * Taken from the "gameid" extra in onCreate, set to "" when that extra is empty, and replaced
	 * by the server's id in bindGameData; loadGameDetail and getDownloadedSize both read it.
	 */
	String gameId;
	/**
	 * From the "auto_download" extra; when true, bindGameData clicks the download button itself
	 * once data is bound, but only for status 0 or 8192.
	 */
	private boolean autoDownload;
	private View loadingView;
	LoadingStateView loadingStateController;
	private View notFoundView;
	/**
	 * Stays null until bindGameData runs with a non-null detailInfo, which is why
	 * updateDownloadButton, updateDownloadStatus and onResume check it first.
	 */
	GameItem gameInfo;
	GameDetailResponse detailInfo;
	private WindowManager windowManager;
	private int screenWidth;
	int screenDensityDpi;
	GameDetailWorkspace detailWorkspace;
	LinearLayout downloadButton;
	ProgressBar downloadProgressBar;
	ImageView downloadIcon;
	TextView downloadStatusText;
	TextView downloadPercentText;
	LinearLayout downloadBarLayout;

	PackageAddedReceiver2 packageReceiver;
	CommentPublishReceiver commentReceiver;

	GameDetailsRatingView ratingView;

	View openDescriptionLayout;
	TextView openDescriptionText;
	ImageView openDescriptionIcon;
	TextView descriptionView;
	/**
	 * Both are built only when the description needs more than four lines; if collapsedParams
	 * stays null, onClick ignores description toggles.
	 */
	LinearLayout.LayoutParams expandedParams;
	LinearLayout.LayoutParams collapsedParams;
	/**
	 * Read by bindGameData to choose expanded or collapsed params and written by onClick, so a
	 * later rebind keeps the state the user picked.
	 */
	private boolean descriptionExpanded;
	/**
	 * Tracks which way the next description click goes; onClick flips it after every handled
	 * toggle.
	 */
	boolean descriptionExpandedFlag = false;
	boolean changeExpandedFlag = false;
	/**
	 * Shared by the description and change-log measurements; bindGameData sets it from screenWidth
	 * minus the target view's horizontal padding, so it holds the width of whichever view was
	 * measured last.
	 */
	private int textWidth;

	View openChangeLayout;
	private LinearLayout newChangeLayout;
	TextView changeDescriptionView;
	LinearLayout.LayoutParams changeExpandedParams;
	LinearLayout.LayoutParams changeCollapsedParams;

	TextView openChangeText;
	ImageView openChangeIcon;
	LinearLayout changeParentLayout;

	View moreGamesLayout;
	private HorizontalScrollView relateScrollView;
	private View loadingLayout;
	private View networkErrorView;

	LinearLayout devGalleryLayout;
	LinearLayout recommendLayout;
	ScrollView summaryScrollView;
	LinearLayout imageGallery;
	private boolean resumeHandled = false;


	/**
	 * Normalises paragraph layout in two regex passes, building each result with
	 * appendReplacement/appendTail so text between matches is copied unchanged.
	 */
	private String formatDescription(String content) {
		// First pass deletes every run of one to ten ideographic spaces, so indents already
		// present are not doubled by the second pass.
		Pattern pattern = Pattern.compile("　{1,10}");
		Matcher m = pattern.matcher(content);
		StringBuffer sb = new StringBuffer();
		boolean result = m.find();
		int count = 0;
		while (result) {
			count++;
			m.appendReplacement(sb, "");
			result = m.find();
		}
		m.appendTail(sb);
		// Second pass replaces each group of newlines, with any blank characters from the class
		// around it, by one newline followed by two ideographic spaces; for example
		// "Intro\n\nMore" becomes "Intro\n" + two ideographic spaces + "More".
		pattern = Pattern
				.compile("[ | |　]{0,140}\n{1,140}[ | |　]{0,140}");
		m = pattern.matcher(sb.toString());
		result = m.find();
		count = 0;
		StringBuffer reBuffer = new StringBuffer();
		while (result) {
			count++;
			m.appendReplacement(reBuffer, "\n　　");
			result = m.find();
		}
		m.appendTail(reBuffer);
		return reBuffer.toString();
	}



	/**
	 * Must run after screenWidth is set, since it uses it to place the workspace; onCreate
	 * measures the display first.
	 */
	private void bindViews() {

		detailWorkspace = (GameDetailWorkspace) findViewById(R.id.ws_game_detail_activity);
		detailWorkspace.maxPages = 1;
		detailWorkspace.pageCount = 1;
		// With pageCount 1 this works out to (1 - 1) * screenWidth = 0, so the workspace scrolls
		// to its first and only page.
		detailWorkspace.currentPage = (detailWorkspace.pageCount - 1) * screenWidth;
		detailWorkspace.scrollTo(detailWorkspace.currentPage, 0);
		detailWorkspace.requestLayout();
		detailWorkspace.invalidate();

		downloadButton = (LinearLayout)findViewById(R.id.ll_bt_download_game_detail);
		downloadProgressBar = (ProgressBar) findViewById(R.id.pbra_download_game_detail);
		downloadIcon = (ImageView) findViewById(R.id.iv_icon_download_bottom_game_detail);
		downloadStatusText = (TextView) findViewById(R.id.tv_download_status_bottom_game_detail);
		downloadPercentText = (TextView) findViewById(R.id.tv_download_percent_bottom_game_detail);
		downloadBarLayout = (LinearLayout) findViewById(R.id.ll_bar_download_bottom_game_detail);
	}

	/**
	 * Sends the ids and versions taken from the intent; the answer goes to a DetailInfoCallback
	 * that holds this activity.
	 */
	final void loadGameDetail() {
		GameHallRequester.getInstance().requestLogin(gameId, packageName,
				versionCode, versionName, new DetailInfoCallback(this));
	}

	/**
	 * Fills every section from detailInfo; it uses summaryScrollView, imageGallery and the layouts
	 * found in onCreate, so it must not run before onCreate has finished.
	 */
	final void bindGameData() {
		// With no detailInfo, only the final three steps run, revealing the scroll view and title
		// and hiding the loading view.
		if (detailInfo != null) {
			gameInfo = detailInfo.getGameInfo();
			// The server's id replaces the one from the intent, so later download callbacks and
			// lookups key on it.
			gameId = gameInfo.getGameId();

			titleView.setText(gameInfo.getGameName());

			ImageView iconImageView = (ImageView)findViewById(R.id.iv_game_icon_game_detail_summary);
			DisplayImageOptions options = ImageLoaderHelper.buildOptions(R.drawable.game_icon_game_detail_default);
			ImageLoaderHelper.displayImageWithOptions(gameInfo.getIconUrl(), iconImageView, options);
			((ImageView)findViewById(R.id.iv_under_shade_game_icon_game_detail_summary)).setImageResource(R.drawable.icon_under_shade_game_detail);
			((ImageView)findViewById(R.id.iv_front_shade_game_icon_game_detail_summary)).setImageResource(R.drawable.icon_front_shade_game_detail);
			((TextView)findViewById(R.id.tv_game_name_game_detail_summary)).setText(gameInfo.getGameName());
			((TextView)findViewById(R.id.tv_game_size_game_detail_summary)).setText(FormatUtils.formatFileSizeString(gameInfo.getSize()));
			((TextView)findViewById(R.id.tv_download_times_game_detail_summary)).setText(getResources().getString(R.string.label_game_download_times_game_detail_summary) + gameInfo.getDownloadCount());
			((TextView)findViewById(R.id.tv_update_time_game_detail_summary)).setText(gameInfo.getUpdateTime());
			((TextView)findViewById(R.id.tv_version_game_detail_summary)).setText(getResources().getString(R.string.label_game_version_game_detail_summary) + gameInfo.getVersionName());

			TextView newDescriptionTv = (TextView)findViewById(R.id.tv_description_game_detail_summary_new);
			if (!TextUtils.isEmpty(gameInfo.getDescription())) {
				newDescriptionTv.setText(formatDescription(gameInfo.getDescription().trim()));
				// Full screen width minus the view's horizontal padding, used as the wrap width
				// when the view has not yet been laid out.
				textWidth = screenWidth
						- newDescriptionTv.getPaddingLeft()
						- newDescriptionTv.getPaddingRight();
				int maxLines = 4;
				// getLineCount returns 0 before the first layout pass, so the text is measured
				// with a StaticLayout at textWidth to decide whether it needs collapsing.
				int lineCount = newDescriptionTv.getLineCount();
				if (lineCount == 0 && textWidth > 0)
					lineCount = new StaticLayout(newDescriptionTv.getText(), newDescriptionTv.getPaint(), textWidth,
							Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, true).getLineCount();
				// Four lines or fewer fit without a toggle, so the "more" row is hidden and no
				// collapse params are made.
				if ((lineCount <= maxLines)) {
					findViewById(R.id.parent_ll_open_description_game_detail_summary).setVisibility(View.GONE);
				} else {
					// Collapsed height is four line heights plus vertical padding plus 4 pixels;
					// for example a 40-pixel line with 8-pixel top and bottom padding gives 160 +
					// 16 + 4 = 180.
					int height = newDescriptionTv.getLineHeight() * maxLines
							+ newDescriptionTv.getPaddingTop()
							+ newDescriptionTv.getPaddingBottom() + 4;

					expandedParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);

					collapsedParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							height);

					// Applies whichever state descriptionExpanded currently holds, so binding
					// again does not reset a panel the user opened.
					if (descriptionExpanded)
						newDescriptionTv.setLayoutParams(expandedParams);
					else
						newDescriptionTv.setLayoutParams(collapsedParams);
					newDescriptionTv.invalidate();
				}

			}

			TextView newChangeTv = (TextView)findViewById(R.id.tv_description_game_detail_summary_new_change);
			// The trimmed-length check also hides the change panel when the update log is nothing
			// but whitespace.
			if (!TextUtils.isEmpty(gameInfo.getUpdateLog()) && gameInfo.getUpdateLog().trim().length() != 0) {
				newChangeLayout.setVisibility(View.VISIBLE);
				String changeText = formatDescription(gameInfo.getUpdateLog().trim());
				newChangeTv.setText(changeText);
				// Overwrites the width measured for the description; from here on textWidth
				// reflects the change-log view.
				textWidth = screenWidth
						- newChangeTv.getPaddingLeft()
						- newChangeTv.getPaddingRight();
				// Unlike the description, the change log's collapse handling is deferred to a
				// runnable posted on uiHandler instead of being measured inline.
				uiHandler.post(new DescriptionExpandRunnable(this, newChangeTv));
			} else {
				newChangeLayout.setVisibility(View.GONE);
			}

			//截图预览
			ArrayList<String> picUrlList = detailInfo.getGamePics();
			// Each screenshot URL gets its own inflated item appended to imageGallery in list
			// order.
			if (picUrlList.size() > 0) {
				DisplayImageOptions options2 = null;
				for (int i = 0; i < picUrlList.size(); i++) {
					View v = View.inflate(GameDetailsActivity.this, R.layout.pic_item_game_detail, null);
					ImageView pic_View = (ImageView) v.findViewById(R.id.iv_game_pic_page_game_detail);
					//显示小图
					if(options2 == null){
						options2 = new DisplayImageOptions.Builder()
								.showImageForEmptyUri(R.drawable.game_icon_game_detail_default)
								.showImageOnFail(R.drawable.game_icon_game_detail_default).bitmapConfig(
										Bitmap.Config.RGB_565)
								.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
								.build();
					}
					ImageLoaderHelper.displayImageWithOptions(picUrlList.get(i), pic_View, options2);

					imageGallery.addView(v);
					// The tag holds the screenshot's position in picUrlList, so one
					// PicClickListener class can tell which picture was tapped.
					v.setTag(i);
					v.setOnClickListener(new PicClickListener(this));
				}
			}

			//相关推荐
			ArrayList<GameItem> devGameList = detailInfo.getDevGames();
			int devgamesSize = 0;
			// Developer games are capped at ten; the game id goes in the name view's tag, which is
			// handed to the click listener.
			if (devGameList != null && devGameList.size() > 0) {
				devgamesSize = devGameList.size();
				// With more than ten, for example 12, the first ten are shown, the "more games"
				// entry stays visible and each item uses RelatedGameClickListener.
				if (devgamesSize > 10) {
					for (int i = 0; i < 10; i++) {
						View v = View.inflate(GameDetailsActivity.this, R.layout.item_gv_game_recommend_activity, null);
						ImageView gamePic = (ImageView) v.findViewById(R.id.item_gv_game_recommend_iv);
						TextView gameName = (TextView) v.findViewById(R.id.item_gv_game_recommend_tv);
						ImageLoaderHelper.displayImage(devGameList.get(i).getIconUrl(), gamePic);
						gameName.setText(devGameList.get(i).getGameName());
						gameName.setTag(devGameList.get(i).getGameId());
						v.setOnClickListener(new RelatedGameClickListener(this, gameName));
						devGalleryLayout.addView(v);
					}
				} else {
					for (int i = 0; i < devgamesSize; i++) {
						View v = View.inflate(GameDetailsActivity.this, R.layout.item_gv_game_recommend_activity, null);
						ImageView gamePic = (ImageView) v.findViewById(R.id.item_gv_game_recommend_iv);
						TextView gameName = (TextView) v.findViewById(R.id.item_gv_game_recommend_tv);
						ImageLoaderHelper.displayImage(devGameList.get(i).getIconUrl(), gamePic);
						gameName.setText(devGameList.get(i).getGameName());
						gameName.setTag(devGameList.get(i).getGameId());
						v.setOnClickListener(new SimilarGameClickListener(this, gameName));
						devGalleryLayout.addView(v);
					}
					// With ten or fewer every game already fits, so the "more games" entry is
					// hidden and items use SimilarGameClickListener instead.
					moreGamesLayout.setVisibility(View.GONE);
				}
			} else {
				// With no developer games at all, both the developer section and its "more" entry
				// are hidden.
				LinearLayout devMoreLL = (LinearLayout) findViewById(R.id.ll_dev_more);
				devMoreLL.setVisibility(View.GONE);
				moreGamesLayout.setVisibility(View.GONE);
			}
			//相似推荐
			ArrayList<GameItem> recommendedGameList = detailInfo.getRecommendedGames();
			if (recommendedGameList != null && recommendedGameList.size() > 0) {
				int splitter = 0;
				int recommendedgamesSize = recommendedGameList.size();
				// splitter is min(size, 10): 15 recommended games show 10, while 6 show all 6.
				if(recommendedgamesSize >= 10)
					splitter = 10;
				else
					splitter = recommendedgamesSize;
				for (int i = 0; i < splitter; i++) {
					View v = View.inflate(GameDetailsActivity.this, R.layout.item_gv_game_recommend_activity, null);
					ImageView gamePic = (ImageView) v.findViewById(R.id.item_gv_game_recommend_iv);
					TextView gameName = (TextView) v.findViewById(R.id.item_gv_game_recommend_tv);
					ImageLoaderHelper.displayImage(recommendedGameList.get(i).getIconUrl(), gamePic);
					gameName.setText(recommendedGameList.get(i).getGameName());
					gameName.setTag(recommendedGameList.get(i).getGameId());
					v.setOnClickListener(new GameTagClickListener(this, gameName));
					recommendLayout.addView(v);
				}
			} else {//隐藏相似推荐
				recommendLayout.setVisibility(View.GONE);
				findViewById(R.id.view_recommand_sep).setVisibility(View.GONE);
				findViewById(R.id.tv_recommand).setVisibility(View.GONE);
			}
			downloadBarLayout.setVisibility(View.VISIBLE);

			// Game type "2" shows the coming-soon button only, so no package listener or click
			// listener is attached to the download button.
			if ("2".equals(gameInfo.getGameType())) {
				showComingSoon();
			}
			else {
				updateDownloadButton();
			}

			// Auto-download fires only for status 0 or 8192, by clicking through the same path the
			// user would take.
			if (autoDownload
					&& (gameInfo.packageMode.status == 0 || 8192 == gameInfo.packageMode.status)) {
				downloadButton.performClick();
			}
		}

		// These run whether or not detailInfo was present, so the loading view never stays up
		// after a bind.
		summaryScrollView.setVisibility(View.VISIBLE);
		findViewById(R.id.ll_game_detail_title).setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
	}

	/**
	 * Makes the download bar live for the bound game: it registers a package listener, paints the
	 * current status and attaches the download click handler.
	 */
	final void updateDownloadButton() {
		if (gameInfo != null) {
			if (downloadIcon != null) {
				downloadIcon.setVisibility(View.VISIBLE);
			}
			if (downloadStatusText != null) {
				downloadStatusText.setVisibility(View.VISIBLE);
			}
			// downloadCallbacks is keyed by game id, so repeated calls for the same game never add
			// a second listener to DownloadManager.
			if (!downloadCallbacks.keySet().contains(gameInfo.getGameId())) {
				PackageUpdateCallback callback = new PackageUpdateCallback(this);
				downloadCallbacks.put(gameInfo.getGameId(), callback);
				DownloadManager.addPackageListener(callback);
			}

			updateDownloadStatus();
			downloadButton.setOnClickListener(moreClickListener);
		}
	}

	/**
	 * Only changes appearance; unlike updateDownloadButton it attaches no listener and registers
	 * no package callback.
	 */
	private void showComingSoon() {
		downloadStatusText.setText(R.string.label_coming_soon);
		downloadStatusText.setTextColor(Color.WHITE);
		downloadButton.setBackgroundResource(R.drawable.button_blue_selector);
		downloadIcon.setImageResource(R.drawable.icon_comingsoon_game_detail);
		downloadStatusText.setVisibility(View.VISIBLE);
		downloadIcon.setVisibility(View.VISIBLE);
	}

	/**
	 * Maps packageMode.status to the button's look; a null packageMode, or a status with no case
	 * here, leaves the bar as it was.
	 */
	private void updateDownloadStatus() {
		if (gameInfo != null && gameInfo.packageMode != null) {
			switch (gameInfo.packageMode.status) {
				case 0:
					downloadProgressBar.setVisibility(View.GONE);
					downloadIcon.setVisibility(View.VISIBLE);
					downloadIcon.setImageResource(R.drawable.icon_download_bottom_game_detail);
					downloadButton
							.setBackgroundResource(R.drawable.button_blue_selector);
					downloadStatusText.setText(R.string.label_download);
					downloadStatusText.setTextColor(Color.WHITE);
					downloadPercentText.setVisibility(View.INVISIBLE);
					break;
				case 4:
					downloadProgressBar.setVisibility(View.VISIBLE);
					downloadIcon.setVisibility(View.VISIBLE);
					downloadIcon.setImageResource(R.drawable.icon_pause_bottom_game_detail);
					downloadButton.setBackgroundResource(0);
					downloadStatusText.setText(R.string.label_waiting);
					downloadStatusText.setTextColor(Color.BLACK);
					downloadPercentText.setVisibility(View.VISIBLE);
					downloadPercentText.setTextColor(Color.BLACK);

					// Casting to float first avoids integer division: 250 of 1000 bytes gives 0.25
					// * 100 = 25, so the secondary bar is 25 and the label reads "25%".
					downloadProgressBar.setSecondaryProgress((int)((float) gameInfo.packageMode.downloadedSize
							/ gameInfo.packageMode.totalSize * 100));
					downloadPercentText.setText(String.valueOf((int)((float) gameInfo.packageMode.downloadedSize
							/ gameInfo.packageMode.totalSize * 100))
							+ "%");
					break;
				case 8:
					downloadProgressBar.setVisibility(View.VISIBLE);
					downloadIcon.setVisibility(View.VISIBLE);
					downloadIcon.setImageResource(R.drawable.icon_pause_bottom_game_detail);

					downloadButton.setBackgroundResource(0);
					downloadStatusText.setText(R.string.label_pause);
					downloadStatusText.setTextColor(Color.BLACK);
					downloadPercentText.setVisibility(View.VISIBLE);
					downloadPercentText.setTextColor(Color.BLACK);

					// Diff updates take progress from updateDownloadProgress, which scales against
					// the full game size instead of the patch size.
					if (!gameInfo.packageMode.diffUpdate) {
						downloadProgressBar.setSecondaryProgress((int)((float) gameInfo.packageMode.downloadedSize
								/ gameInfo.packageMode.totalSize * 100));
						downloadPercentText.setText(String.valueOf((int)((float) gameInfo.packageMode.downloadedSize
								/ gameInfo.packageMode.totalSize * 100))
								+ "%");
					} else {
						updateDownloadProgress();
					}

					break;
				case 16:
					downloadProgressBar.setVisibility(View.VISIBLE);
					downloadIcon.setVisibility(View.VISIBLE);
					downloadIcon.setImageResource(R.drawable.icon_continue_bottom_game_detail);
					downloadButton.setBackgroundResource(0);
					downloadStatusText.setText(R.string.label_continue);
					downloadStatusText.setTextColor(Color.BLACK);
					downloadPercentText.setVisibility(View.VISIBLE);

					if (!gameInfo.packageMode.diffUpdate) {
						downloadProgressBar.setSecondaryProgress((int) (1f * gameInfo.packageMode.downloadedSize
								/ gameInfo.packageMode.totalSize * 100));
						downloadPercentText.setText(String.valueOf((int) (1f * gameInfo.packageMode.downloadedSize
								/ gameInfo.packageMode.totalSize * 100))
								+ "%");
					} else {
						updateDownloadProgress();
					}

					break;
				case 32:
				case 256:
					downloadProgressBar.setVisibility(View.GONE);
					downloadIcon.setVisibility(View.VISIBLE);
					downloadIcon.setImageResource(R.drawable.icon_retry_bottom_game_detail);
					downloadButton.setBackgroundResource(R.drawable.button_blue_selector);
					downloadStatusText.setText(R.string.label_retry);
					downloadStatusText.setTextColor(Color.WHITE);
					break;
				case 64:
				case 524288:
					downloadProgressBar.setVisibility(View.GONE);
					downloadButton
							.setBackgroundResource(R.drawable.bt_download_game_detail_selector);
					downloadIcon.setVisibility(View.VISIBLE);
					downloadStatusText.setTextColor(Color.WHITE);


					downloadStatusText.setText(R.string.label_install);
					downloadIcon.setImageResource(R.drawable.icon_install_bottom_game_detail);

					break;
				case 1024:
					downloadProgressBar.setVisibility(View.GONE);
					downloadIcon.setVisibility(View.VISIBLE);
					downloadIcon.setImageResource(R.drawable.a_installing_game_detail);
					downloadButton.setBackgroundResource(R.drawable.button_blue_selector);
					downloadStatusText.setText(R.string.label_installing);
					downloadStatusText.setTextColor(Color.WHITE);

					// The installing drawable is an AnimationDrawable, which must be started
					// explicitly to animate; it is fetched after setImageResource so the new
					// drawable is the one started.
					AnimationDrawable drawable = (AnimationDrawable)downloadIcon.getDrawable();
					drawable.start();
					break;
				case 4096:
					downloadProgressBar.setVisibility(View.GONE);
					downloadButton.setBackgroundResource(R.drawable.button_blue_selector);
					// When installState is 3, the icon and label are left as they were and only
					// the background and text colour change.
					if (installState != 3)
					{
						downloadIcon.setVisibility(View.VISIBLE);
						downloadIcon.setImageResource(R.drawable.icon_start_bottom_game_detail);
						downloadStatusText.setText(R.string.label_start);
					}
					downloadStatusText.setTextColor(Color.WHITE);
					break;
				case 8192:
				case 16384:
					downloadProgressBar.setVisibility(View.GONE);
					downloadIcon.setVisibility(View.VISIBLE);
					downloadIcon.setImageResource(R.drawable.icon_update_bottom_game_detail);
					downloadButton.setBackgroundResource(R.drawable.button_blue_selector);
					downloadStatusText.setText(R.string.label_update);
					downloadStatusText.setTextColor(Color.WHITE);
					break;
				case 512:
					downloadProgressBar.setVisibility(View.GONE);
					downloadButton.setBackgroundResource(R.drawable.button_blue_selector);
					downloadIcon.setVisibility(View.VISIBLE);
					downloadStatusText.setTextColor(Color.WHITE);
					downloadStatusText.setText(R.string.label_install);
					downloadIcon.setImageResource(R.drawable.icon_install_bottom_game_detail);
					break;
				case 128:
				case 262144:
					downloadProgressBar.setVisibility(View.GONE);
					downloadButton
							.setBackgroundResource(R.drawable.button_blue_selector);
					downloadIcon.setVisibility(View.VISIBLE);
					downloadStatusText.setTextColor(Color.WHITE);
					downloadStatusText.setText(R.string.label_checking_diff_update);
					downloadIcon.setImageResource(R.drawable.icon_download_bottom_game_detail);
					break;
			}
		}
	}

	// For diff updates the progress is shown relative to the whole game size
	final void updateDownloadProgress(){
		// downloadedSize counts patch bytes received, totalSize is the patch size (the part still
		// missing), and getSize is the whole game's size.
		long downloaded = gameInfo.packageMode.downloadedSize;
		long left = gameInfo.packageMode.totalSize;
		long total = Long.valueOf(gameInfo.getSize());
		// Example: a 100 MB game with a 20 MB patch of which 5 MB has arrived gives secondary (100
		// - 20) / 100 = 80, primary (100 - 20 + 5) / 100 = 85, and the label 5 / 20 = "25%".
		int dProgress = (int)((total - left)*1.0f/total*100);
		int pProgress = (int)((total - left + downloaded)*1.0f/total*100);
		// A patch size of zero or less resets both bars and the label to zero instead of drawing
		// the ratios.
		if(left <= 0){
			downloadProgressBar.setProgress(0);
			downloadProgressBar.setSecondaryProgress(0);
			downloadPercentText.setText("0%");
		}else {
			downloadProgressBar.setProgress(pProgress);
			downloadProgressBar.setSecondaryProgress(dProgress);
			downloadPercentText.setText(String.valueOf((int) (1f * downloaded
					/ left * 100))
					+ "%");
		}
	}

	/**
	 * Returns 0 when AppDataManager has no update for gameId.
	 */
	final long getDownloadedSize(){
		// Otherwise the result is the current size stored in the saved UpdatableAppInfo for
		// gameId.
		AppDataManager appManager = AppDataManager.getInstance(getApplicationContext());
		UpdatableAppInfo savedAppInfo = appManager.getAppInfo(gameId, false);
		long downloadedSize = 0;
		if(savedAppInfo != null)
			downloadedSize = savedAppInfo.getCurrentSize();
		return downloadedSize;
	}

	/**
	 * Maps a game id to the PackageUpdateCallback registered with DownloadManager;
	 * updateDownloadButton uses it to register each game only once.
	 */
	HashMap downloadCallbacks = new HashMap();
	/**
	 * Handler tied to this activity; bindGameData posts the change-log runnable to it.
	 */
	Handler uiHandler = new DetailStateHandler(this);

	/**
	 * Created with the activity, registered in onCreate for connectivity changes and unregistered
	 * in onDestroy.
	 */
	private BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);
	/**
	 * Starts at 1; case 4096 of updateDownloadStatus compares it against 3 to decide whether to
	 * show the start label.
	 */
	int installState = 1;
	int galleryState = 1;



	/**
	 * Games waiting on an activity result, keyed by the string that comes back in the "arg2"
	 * extra.
	 */
	HashMap pendingGames = new HashMap();


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null data intent skips all handling and goes straight to the superclass.
		if(data != null){
			int loginCode = requestCode;
			if (requestCodeFirst == loginCode) {
				String gameKey = data.getStringExtra("arg2");
				// remove both looks the game up and drops it, so a repeated result for the same
				// key does nothing.
				GameItem item = (GameItem)pendingGames.remove(gameKey);
				if (item != null) {
					switch (item.packageMode.status) {
						case 0: {
							DownloadTask downloadTask = new DownloadTask();
							downloadTask.setGameId(item.getGameId());
							downloadTask.setDownloadUrl(item.getDownloadUrl());
							downloadTask.setGameName(item.getGameName());
							downloadTask.setPackageName(item.getPackageName());
							downloadTask.setIconUrl(item.getIconUrl());
							downloadTask.setVersionCode(item.getVersionCode());
							downloadTask.setGameType(item.getGameType());
							downloadTask.setVersionName(item.getVersionName());
							downloadTask.setExtra(item.getExtra());
							try {
								// An unparseable size is recorded as 0 rather than aborting the
								// download.
								downloadTask.setFileSize(Long.parseLong(item.getSize()));
							} catch (NumberFormatException e) {
								downloadTask.setFileSize(0L);
							}

							DownloadManager.startDownload(downloadTask, new DownloadResultListener(this));
						}
						break;

						// Statuses 16 and 32 act on an existing download by its downloadId; any
						// other status besides 0 and 16384 is ignored.
						case 16:
							DownloadManager.resumeDownload(item.packageMode.downloadId, new ResumeResultListener(this));
							break;

						case 32:
							DownloadManager.restartDownload(item.packageMode.downloadId, new RestartResultListener(this));
							break;
						// This starts the download from the packageMode fields instead of the
						// item's own, and clears the package's update-ignored flag.
						case 16384: {
							DownloadTask downloadTask = new DownloadTask();
							downloadTask.setGameId(item.packageMode.gameId);
							downloadTask.setDownloadUrl(item.packageMode.downloadUrl);
							downloadTask.setGameName(item.getGameName());
							downloadTask.setPackageName(item.packageMode.packageName);
							downloadTask.setIconUrl(item.getIconUrl());
							downloadTask.setVersionCode(item.getVersionCode());
							downloadTask.setGameType(item.getGameType());
							downloadTask.setVersionName(item.packageMode.newVersionName);
							downloadTask.setExtra(item.packageMode.extra);
							downloadTask.setFileSize(item.packageMode.totalSize);
							DownloadManager.startDownload(downloadTask, new DownloadResultAltListener(this));
							AppDataManager.getInstance(this).setIgnored(false, item.getPackageName());
						}
						break;
						default:break;
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private View.OnClickListener moreClickListener = new DownloadButtonClickListener(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_iv_back_game_detail_act: {
				finish();
				break;
			}
			case R.id.tv_description_game_detail_summary_new:
			case R.id.ll_open_description_game_detail_summary: {
				// Clicks do nothing when the text has four lines or fewer, or when bindGameData
				// never built collapsedParams.
				if(!(descriptionView.getLineCount() > 4) || collapsedParams == null){
					return ;
				}else{
					if(!descriptionExpandedFlag){
						descriptionView.invalidate();
						descriptionView.setLayoutParams(expandedParams);
						// Clearing the text leaves only the close icon while the panel is open;
						// collapsing restores the "more" label.
						openDescriptionText.setText(null);
						openDescriptionIcon.setImageResource(R.drawable.icon_close_description_game_detail_summary);
						descriptionExpanded = true;
					}else{
						descriptionView.invalidate();
						descriptionView.setLayoutParams(collapsedParams);
						openDescriptionText.setText(R.string.game_detail_more);
						openDescriptionIcon.setImageResource(R.drawable.icon_open_description_game_detail_summary);
						descriptionExpanded = false;
					}
					descriptionExpandedFlag = !descriptionExpandedFlag;
				}
				break;
			}
			case R.id.tv_description_game_detail_summary_new_change:
			case R.id.ll_open_description_game_detail_summary_change: {
				// Same toggle as the description, but it returns while changeCollapsedParams is
				// still null and keeps its state only in changeExpandedFlag.
				if(!(changeDescriptionView.getLineCount() > 4) || changeCollapsedParams == null){
					return ;
				}else{
					if(!changeExpandedFlag){
						changeDescriptionView.invalidate();
						changeDescriptionView.setLayoutParams(changeExpandedParams);
						openChangeText.setText(null);
						openChangeIcon.setImageResource(R.drawable.icon_close_description_game_detail_summary);
					}else{
						changeDescriptionView.invalidate();
						changeDescriptionView.setLayoutParams(changeCollapsedParams);
						openChangeText.setText(R.string.game_detail_more);
						openChangeIcon.setImageResource(R.drawable.icon_open_description_game_detail_summary);
					}
					changeExpandedFlag = !changeExpandedFlag;
				}
				break;
			}
			case R.id.ll_more_games: {
				Intent callDevMoreGamesActivity = new Intent(this, DevMoreGamesActivity.class);
				// Reads gameInfo, which bindGameData sets, for the developer's id and name and the
				// current game id.
				callDevMoreGamesActivity.putExtra("devid", gameInfo.getDeveloperId());
				callDevMoreGamesActivity.putExtra("devname", gameInfo.getDeveloper());
				callDevMoreGamesActivity.putExtra("gameid", gameInfo.getGameId());
				startActivity(callDevMoreGamesActivity);
				break;
			}
			default:
				break;
		}
	}

	private View.OnClickListener retryClickListener = new DetailsRetryClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_detail_activity);
		// The static flag is reset to false every time a detail page is created.
		sInitialized = false;
		windowManager = (WindowManager) getApplicationContext().getSystemService(
				Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		// Screen width is captured before bindViews and bindGameData, both of which depend on it.
		screenWidth = metrics.widthPixels;

		screenDensityDpi = metrics.densityDpi;


		this.backButton = (LinearLayout) this.findViewById(R.id.ll_iv_back_game_detail_act);
		this.backButton.setOnClickListener(this);
		titleView = (TextView) this.findViewById(R.id.tv_title_game_detail_act);
		this.devGalleryLayout = (LinearLayout) findViewById(R.id.app_detail_image_gallery);
		newChangeLayout = (LinearLayout) findViewById(R.id.ll_new_change);

		Intent intent = getIntent();
		gameId = intent.getStringExtra("gameid");
		gameName = intent.getStringExtra("gamename");
		packageName = intent.getStringExtra("pkgname");
		// A missing package name becomes "" before it is sent with the detail request.
		if (packageName == null) {
			packageName = "";
		}
		versionCode = intent.getStringExtra("versioncode");
		versionName = intent.getStringExtra("versionname");
		autoDownload = intent.getBooleanExtra("auto_download", false);
		titleView.setText(gameName);

		bindViews();

		openDescriptionLayout = findViewById(R.id.ll_open_description_game_detail_summary);
		openDescriptionText = (TextView) findViewById(R.id.tv_open_description_game_detail_summary);
		openDescriptionIcon = (ImageView) findViewById(R.id.iv_open_description_game_detail_summary);
		descriptionView = (TextView) findViewById(R.id.tv_description_game_detail_summary_new);
		descriptionExpanded = false;
		openDescriptionLayout.setOnClickListener(this);
		descriptionView.setOnClickListener(this);

		openChangeLayout = findViewById(R.id.ll_open_description_game_detail_summary_change);
		changeDescriptionView = (TextView) findViewById(R.id.tv_description_game_detail_summary_new_change);
		openChangeText = (TextView) findViewById(R.id.tv_open_description_game_detail_summary_change);
		openChangeIcon = (ImageView) findViewById(R.id.iv_open_description_game_detail_summary_change);
		openChangeLayout.setOnClickListener(this);
		changeDescriptionView.setOnClickListener(this);
		changeParentLayout = (LinearLayout) findViewById(R.id.parent_ll_open_description_game_detail_summary_change);

		moreGamesLayout = findViewById(R.id.ll_more_games);
		moreGamesLayout.setOnClickListener(this);

		View gameSummaryView = findViewById(R.id.view_game_summary);
		notFoundView = gameSummaryView.findViewById(R.id.view_game_not_found);
		loadingView = gameSummaryView.findViewById(R.id.loading);
		View loadingStateView = gameSummaryView.findViewById(R.id.view_loading);
		loadingStateController = new LoadingStateView(loadingStateView);
		loadingStateController.setEmptyView(notFoundView);
		// An empty id shows the not-found state and is normalised to "", so the load guard below
		// and the check in onResume see it as empty.
		if (TextUtils.isEmpty(gameId)) {
			loadingStateController.showState(LoadState.NOT_FOUND);
			gameId = "";
		}

		// Without a network, the failed state is shown, but the request below is still sent when
		// an id is present.
		if (!NetworkUtils.isNetworkAvailable(GameDetailsActivity.this)) {
			loadingStateController.showState(LoadState.FAILED);
		}


		findViewById(R.id.v_none_game_detail).requestFocus();


		packageReceiver = new PackageAddedReceiver2(this);
		IntentFilter filterPkg = new IntentFilter();
		// Package-added broadcasts carry a "package:" data URI, so the filter must declare that
		// scheme or the receiver never matches.
		filterPkg.addAction("android.intent.action.PACKAGE_ADDED");
		filterPkg.addDataScheme("package");
		this.registerReceiver(packageReceiver, filterPkg);

		commentReceiver = new CommentPublishReceiver(this);
		IntentFilter commentFilter = new IntentFilter();
		commentFilter.addAction("com.duoku.action.comment.publish.success");
		commentFilter
				.addAction(com.du.gamesearch.broadcast.BroadcastActions.CommentBroadcast);
		this.registerReceiver(commentReceiver, commentFilter);

		IntentFilter networkFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkReceiver, networkFilter);

		recommendLayout = (LinearLayout) findViewById(R.id.app_detail_image_gallery_recommend);
		ratingView = (GameDetailsRatingView)findViewById(R.id.rating_view);

		loadingLayout = findViewById(R.id.loading);
		networkErrorView = loadingLayout.findViewById(R.id.network_error_loading_tv);
		networkErrorView.setOnClickListener(retryClickListener);

		// The detail request goes out only for a non-empty id.
		if(gameId != null && gameId.length() != 0)
			loadGameDetail();
		// These views are found only after the request is sent, so bindGameData depends on the
		// request's answer arriving after onCreate returns.
		summaryScrollView = (ScrollView) findViewById(R.id.sv_out_game_summary_game_detail);
		imageGallery = (LinearLayout) findViewById(R.id.app_detail_image);
		relateScrollView = (HorizontalScrollView) findViewById(R.id.app_detail_relate_scroll_recommend);
	}

	/**
	 * Public and static, so it is shared by every instance; onCreate resets it to false.
	 */
	public static boolean sInitialized = false;


	@Override
	protected void onDestroy() {
		// Release work runs on a separate GameDetailsThread instead of on the main thread, so it
		// is not ordered with the unregister calls below.
		new GameDetailsThread(this, new ReleaseRunnable(this)).start();
		
		if (packageReceiver != null) {
			this.unregisterReceiver(packageReceiver);
		}
		if (commentReceiver != null) {
			this.unregisterReceiver(commentReceiver);
		}
		// networkReceiver is created with the activity and always registered in onCreate, so it is
		// unregistered without a null check.
		unregisterReceiver(networkReceiver);

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		// The entry is tracked before super.onResume and on every resume, including returns from
		// other screens.
		ClickNumStatistics.trackEnterDetail(this.getApplicationContext(), gameName);
		super.onResume();
		if (gameInfo == null) {
			if(TextUtils.isEmpty(gameId))
				return;
			Intent intent = getIntent();
			// While no game is bound, the "tabid" extra is consumed once by removing it from the
			// intent, so later resumes no longer see it.
			if (intent.hasExtra("tabid")) {
				if (1 != intent.getIntExtra("tabid", 0)) {
				}
				intent.removeExtra("tabid");
			}
		}
		resumeHandled = false;
	}


}
