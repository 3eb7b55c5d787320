/*
 * Loads the home recommendation data and shows it as a paged banner carousel above a game list.
 * When onSuccess receives the response, showBanners builds the banner pages, initPoints builds the
 * indicator dots and starts auto-scroll, and showGames fills the list and registers two broadcast
 * receivers. Each game item gets a GameInfo and the PackageMode that DownloadManager reports for
 * it, and refreshItems recomputes these in place on the shared gameItems list. Auto-scroll runs on
 * a Timer that onPause stops and onResume restarts once the dots exist. onActivityResult resumes a
 * download action for an item parked in pendingItems, and onDestroy unregisters the receivers.
 */
package com.du.gamesearch.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.du.gamesearch.R;
import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.app.PackageListener;
import com.du.gamesearch.broadcast.BroadcastActions;
import com.du.gamesearch.data.BaseResponse;
import com.du.gamesearch.data.HomeResponse;
import com.du.gamesearch.image.ImageLoaderHelper;
import com.du.gamesearch.mode.AdItem;
import com.du.gamesearch.mode.DownloadTask;
import com.du.gamesearch.mode.GameInfo;
import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.mode.PackageMode;
import com.du.gamesearch.statistics.DownloadStatistics;
import com.du.gamesearch.tools.GameHallCallback;
import com.du.gamesearch.view.ADsWorkspace;
import com.du.gamesearch.view.CustomListView;
import com.du.gamesearch.view.LoadState;
import com.du.gamesearch.view.WorkspaceListener;
import com.du.gamesearch.work.LoadingViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;

public class GameRecommendFragement extends Fragment implements GameHallCallback {
     /**
      * Inflated in onCreateView; showGames looks up the list inside it, so the view must exist
      * before any response arrives.
      */
     View rootView;

	Bitmap frontShade;
	Bitmap underShade;
	View adsView;
	private int screenWidth;
	/**
	 * Number of banners; stays at 1 until showBanners sets it, initPoints makes this many dots,
	 * and auto-scroll needs at least 2.
	 */
	private int adCount = 1;
	private int screenDensity;
	public ADsWorkspace adsWorkspace;
	/**
	 * Non-null only while auto-scroll is running, which lets startAutoScroll refuse to start a
	 * second timer.
	 */
	private Timer pollTimer;
	private LinearLayout pointsContainer;
	/**
	 * Indicator dot views, where index i matches banner i; null until initPoints runs, and
	 * onResume checks for that.
	 */
	private ArrayList pointViews;
	CustomListView gameListView;
	
	private WorkspaceListener workspaceListener = new RecommendScrollListener(this);
	PackageAddedReceiver6 packageReceiver;
	DownloadStateReceiver2 downloadReceiver;
	RecommendAdapter adapter;
	HomeResponse homeResponse;
	/**
	 * The same list object is handed to the adapter, so items appended here or changed by
	 * refreshItems show after notifyDataSetChanged.
	 */
	ArrayList gameItems = new ArrayList();
	HashMap gameMap = new HashMap();
	int currentPage = 1;
	GuidePageUtil guidePageUtil;
	int pageSize = 20;
	public Handler uiHandler = new RecommendUpdateHandler(this);
	HashMap<String, PackageListener> packageListeners = new HashMap<String, PackageListener>();
	/**
	 * Items waiting for a result from another screen, keyed by the string that onActivityResult
	 * reads from the "arg2" extra.
	 */
	public HashMap pendingItems = new HashMap();
	
	/**
	 * Decodes the shade drawable on the first call and returns the same cached bitmap on every
	 * later call.
	 */
	public Bitmap frontShadeBitmap() {
		if (frontShade == null) {
			frontShade = (BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_front_shade_game_list));
		}
		return frontShade;
	}

	public Bitmap underShadeBitmap() {
		if (underShade == null) {
			underShade = (BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_under_shade_game_list));
		}
		return underShade;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		loadPage();
	}

	private void loadPage() {
		// 加载之前的的处理
		LoadingViewHelper loadingViewHelper = new LoadingViewHelper((FragmentActivity) getActivity(),
				new RecommendPageCallback(this));
		// The helper is given this fragment as well as the callback that wraps it.
		loadingViewHelper.setFragment(this);
		loadingViewHelper.load();
		
	}
	/**
	 * Marks dot `selected` as current and every other dot as plain. With 3 dots and selected 1,
	 * dot 1 is current and dots 0 and 2 are plain; a negative or too-large index, or dots not yet
	 * built, changes nothing.
	 */
	void setCurrentPage(int selected) {
		if (pointViews == null || selected >= pointViews.size() || selected < 0)
			return;

		for (int i = 0; i < pointViews.size(); i++) {
			ImageView view = (ImageView)pointViews.get(i);
			view.setImageResource(selected == i ? R.drawable.icon_point_ads_home_activity2_current
					: R.drawable.icon_point_ads_home_activity2);
		}
	}

	private void showBanners(HomeResponse response) {
		// A null response leaves only the default background and adds no pages.
		if (response == null) {
			adsWorkspace.setBackgroundResource(R.drawable.ad_default);
			return;
		}
		adsWorkspace.setBackgroundResource(0);
		adsWorkspace.setOnPageChangedListener(workspaceListener);
		ArrayList ads = response.getBanners();
		int size = ads.size();
		// With no banners or a detached fragment nothing is added and adCount keeps its earlier
		// value.
		if (size == 0 || getActivity() == null) {
			return;
		}
		RecommendClickListener clickListener = new RecommendClickListener(this, getActivity());
		adCount = size;
		if (adCount <= 0) {
			return;
		}
		// The last banner becomes the first page and banners 0 to size-2 follow it. Banners A, B,
		// C therefore give pages C, A, B.
		AdItem lastAd = (AdItem) ads.get(size - 1);
		
		View view = View.inflate(getActivity(), R.layout.ad_page_games_recommend, null);
		
		DisplayImageOptions options = ImageLoaderHelper.buildOptions(R.drawable.game_ad_pic_rd_game_default);

		ImageView imageView = (ImageView) view.findViewById(R.id.iv_01_ad_page_games_recommend);
		ImageLoaderHelper.displayImageWithOptions(lastAd.getImageUrl(), imageView, options);
		imageView.setTag(lastAd);
		imageView.setOnClickListener(clickListener);
		adsWorkspace.addView(view);

		for (int m = 0; m < (size - 1); m++) {
			AdItem ad = (AdItem)ads.get(m);
			view = View.inflate(getActivity(), R.layout.ad_page_games_recommend, null);
			imageView = (ImageView) view.findViewById(R.id.iv_01_ad_page_games_recommend);
			ImageLoaderHelper.displayImageWithOptions(ad.getImageUrl(), imageView, options);
			imageView.setTag(ad);
			imageView.setOnClickListener(clickListener);
			adsWorkspace.addView(view);
		}

		// With more than one banner the workspace starts on 1-based page 2, which is banner 0,
		// scrolled one screen width to the right. For A, B, C that shows A at scroll x =
		// screenWidth; with a single banner it shows page 1 at x = 0.
		adsWorkspace.pageWidth = screenWidth;
		adsWorkspace.cacheSize = adCount;
		adsWorkspace.items = ads;
		adsWorkspace.itemCount = size;
		adsWorkspace.currentPage = adCount == 1 ? 1 : 2;
		adsWorkspace.scrollTarget = (adsWorkspace.currentPage - 1) * screenWidth;
		adsWorkspace.scrollTo(adsWorkspace.scrollTarget, 0);
		adsWorkspace.resetState();
	}
	
	private void showGames(HomeResponse response) {
		// The ads area is added as a header before setAdapter is called, since older ListView
		// versions reject headers added after an adapter.
		gameListView = (CustomListView) rootView.findViewById(R.id.gv_game_recommend_activity);
		gameListView.addHeaderView(adsView);
		gameListView.setStatus(LoadState.normal);
		gameListView.setOnLoadMoreListener(new BackPressListener(this));
		// A null or empty game list returns here, before any receiver is registered, so
		// onDestroy's null checks cover this path.
		if (response == null || response.getGames().size() <= 0) {
			return;
		}
		ArrayList game = response.getGames();
		gameListView.setOnItemClickListener(new ItemClickListener3(this));
		Iterator items = game.iterator();
		while(items.hasNext()) {
			GameItem item = (GameItem)items.next();
			
			// The GameInfo is the key for the map that DownloadManager.getPackageModes returns,
			// and the PackageMode stored under it becomes the item's download state.
			GameInfo gameInfo = new GameInfo();
					gameInfo.packageName = item.getPackageName();
						gameInfo.downloadUrl = item.getDownloadUrl();
							gameInfo.versionCode = item.getVersionCode();
								gameInfo.gameId = item.getGameId();
									gameInfo.versionName = item.getVersionName();
	
										item.gameInfo = gameInfo;
	
										HashMap icMap = DownloadManager.getPackageModes(gameInfo);
										PackageMode pckStatus = (PackageMode) icMap.get(gameInfo);
										item.packageMode = pckStatus;
		}
		
		// Items are appended to the existing list rather than replacing it.
		gameMap.putAll(response.getGameMap());
        gameItems.addAll(response.getGames());
        adapter = new RecommendAdapter(this, getActivity(), gameItems);
        gameListView.setAdapter(adapter);
        
        //广播
        packageReceiver = new PackageAddedReceiver6(this);
		IntentFilter packageIntentFilter = new IntentFilter();
		packageIntentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		// Package-added broadcasts carry a "package:" data URI, so the filter must name that
		// scheme or it never matches.
		packageIntentFilter.addDataScheme("package");
		getActivity().registerReceiver(packageReceiver, packageIntentFilter);
		downloadReceiver = new DownloadStateReceiver2(GameRecommendFragement.this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BroadcastActions.CommentBroadcast);
		getActivity().registerReceiver(downloadReceiver, intentFilter);
		
		
		onGamesShown();
	}
    final void onGamesShown() {
    	
    	
    }
	/**
	 * Schedules StatusPollTask every 5000 ms after an initial 5000 ms delay. It does nothing with
	 * fewer than two banners, without a workspace, or while a timer already exists.
	 */
	private void startAutoScroll() {
		if (adCount < 2 || adsWorkspace == null || pollTimer != null) {
			return;
		}
		pollTimer = new Timer();
		pollTimer.schedule(new StatusPollTask(this), 5000L, 5000L);
	}

	private void stopAutoScroll() {
		if (pollTimer == null) {
			return;
		}
		// A cancelled Timer cannot schedule again, so the field is cleared and startAutoScroll
		// creates a new one later.
		pollTimer.cancel();
		pollTimer = null;
	}

	private void initPoints() {
		if (adCount < 1) {
			return;
		}
		pointViews = new ArrayList();
		//指示信号灯布局
		pointsContainer = (LinearLayout) adsView.findViewById(R.id.ll_ad_points_game_recommend_activity);
		FragmentActivity activity = getActivity();

		// Inflating with pointsContainer as root attaches the layout and returns the container, so
		// its last child is the dot just added. Spacers go only between dots: 3 banners give dot,
		// space, dot, space, dot.
		for (int m = 1; m <= adCount; m++) {
			LinearLayout linearLayout = (LinearLayout) View.inflate(activity, R.layout.point_ads_game_recommend_activity, pointsContainer);
			ImageView imageView = (ImageView) linearLayout.getChildAt(linearLayout.getChildCount() - 1);
			imageView.setImageResource(R.drawable.icon_point_ads_home_activity2);
			pointViews.add(imageView);

			if (m < adCount) {
				View.inflate(activity, R.layout.point_space_ads_game_recommend_activity, pointsContainer);
			}
		}

		((ImageView) pointViews.get(0)).setImageResource(R.drawable.icon_point_ads_home_activity2_current);
		startAutoScroll();
	}
        
	@Override
	public void onError(int type, int code, int page, String msg) {
	}

	
	final void startRecommendTask() {
		new RecommendTaskThread(this,new RecommendLoader(this)).start();
	}
	
	/**
	 * Rebuilds each item's GameInfo and looks up its current PackageMode, then redraws the list.
	 * It does nothing before showGames has created the adapter.
	 */
	public void refreshItems() {
		if (gameItems == null || adapter == null) {
			return;
		}
		
		Iterator iterator = gameItems.iterator();
		for(;iterator.hasNext();) {
			GameItem item = (GameItem)iterator.next();
			
			GameInfo gameInfo = new GameInfo();
			
			gameInfo.packageName = item.getPackageName();
			gameInfo.downloadUrl = item.getDownloadUrl();
			
			gameInfo.versionCode = item.getVersionCode();
			
			gameInfo.gameId = item.getGameId();
			gameInfo.versionName = item.getVersionName();
			
			item.gameInfo = gameInfo;
			
			HashMap map = DownloadManager.getPackageModes(gameInfo);
			PackageMode status = (PackageMode) map.get(gameInfo);
			item.packageMode = status;
		}
		
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onSuccess(BaseResponse response) {
		HomeResponse homeResponse2 = (HomeResponse)response;
		// showBanners must run before initPoints, because initPoints reads the adCount that
		// showBanners sets.
		showBanners(homeResponse2);
		initPoints();
		showGames(homeResponse2);
		uiHandler.post(new CounterIncrementTask(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1000 with a non-null data intent is handled; the item is removed from
		// pendingItems so it is acted on once.
		if (data != null && 1000 == requestCode) {
			String key = data.getStringExtra("arg2");
			GameItem item = (GameItem) pendingItems.remove(key);
			if (item != null) {
				// Status 0 starts a download from the item's fields, 16 resumes and 32 restarts by
				// downloadId, and 16384 starts a download from the PackageMode fields. Any other
				// status does nothing.
				switch (item.packageMode.status) {
				case 0: {
					DownloadTask task = new DownloadTask();
					task.setPackageName(item.getPackageName());
					task.setVersionName(item.getVersionName());
					task.setGameName(item.getGameName());
					task.setDownloadUrl(item.getDownloadUrl());
					task.setIconUrl(item.getIconUrl());
					task.setExtra(item.getExtra());
					task.setSource(item.getSource());
					task.setVersionCode(item.getVersionCode());
					task.setGameId(item.getGameId());
					try {
						// A size string that is not a number is recorded as size 0.
						task.setFileSize(Long.parseLong(item.getSize()));
					} catch (NumberFormatException e) {
						task.setFileSize(0L);
					}
					DownloadManager.startDownload(task, new DownloadResultListener3(this, item));
					DownloadStatistics.reportDlFromHome(getActivity().getApplicationContext(), item.getGameName());
					break;
				}
				case 16:
					DownloadManager.resumeDownload(item.packageMode.downloadId, new ResumeResultListener2(this, item));
					break;
				case 32:
					DownloadManager.restartDownload(item.packageMode.downloadId, new RestartResultListener2(this, item));
					break;
				case 16384: {
					// Build the task from the package state rather than the list item
					DownloadTask task = new DownloadTask();
					task.setPackageName(item.packageMode.packageName);
					task.setVersionName(item.packageMode.newVersionName);
					task.setGameName(item.getGameName());
					task.setDownloadUrl(item.packageMode.downloadUrl);
					task.setIconUrl(item.getIconUrl());
					task.setExtra(item.getExtra());
					task.setSource(item.getSource());
					task.setVersionCode(item.packageMode.newVersionCode);
					task.setGameId(item.packageMode.gameId);
					task.setFileSize(item.packageMode.totalSize);
					Log.i("qtk", "download game name:" + item.getGameName());
					DownloadManager.startDownload(task, new DownloadResultErrorListener(this, item));
					break;
				}
				default:
					break;
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		// The refresh thread starts before the receivers are unregistered; each receiver exists
		// only if showGames got as far as registering it.
		Thread thread = new RecommendRefreshThread(this, new AppListRefreshTask(this));
		thread.start();
		if (packageReceiver != null) {
			getActivity().unregisterReceiver(packageReceiver);
		}
		if (downloadReceiver != null) {
			getActivity().unregisterReceiver(downloadReceiver);
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// Before initPoints has run there are no dots; initPoints itself starts auto-scroll on
		// first load.
		if (pointViews != null) {
			startAutoScroll();
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		stopAutoScroll();
	}
	
	
	
	  @Override
	  public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
		  
		  
		  rootView = inflater.inflate(R.layout.game_recommend_activity, null);
		  
		  WindowManager windowManager = (WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE);
		  
		  DisplayMetrics metrics = new DisplayMetrics();
		  windowManager.getDefaultDisplay().getMetrics(metrics);
		  
		  screenWidth = metrics.widthPixels;
		  screenDensity= metrics.densityDpi;
		  
		  rootView.findViewById(R.id.v_none_space).requestFocus();
		  
		  adsView = View.inflate(getActivity(), R.layout.game_recommend_ads_area, null);
		  
		  adsWorkspace = (ADsWorkspace) adsView.findViewById(R.id.ws_ad_recommend_game_activity);
			// The ad height scales with screen width and density. At width 720 and density 320:
			// 320*18/160 = 36, (720-36)/2 = 342, 342*130/225 = 197, and the final height is 197 +
			// 320*50/160 = 297 px.
			int adHeight = ((screenWidth - screenDensity * 18 / 160) / 2) * 130 / 225;
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adsWorkspace.getLayoutParams();
			params.height = adHeight + screenDensity * 50 / 160;
			adsWorkspace.setLayoutParams(params);
		  
		  return rootView;
	  }
	  
}
