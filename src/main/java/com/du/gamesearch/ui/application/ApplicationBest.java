/*
 * Fragment that lists recommended apps and drives their downloads. onCreateView inflates the
 * layout, and onActivityCreated binds the loading views and calls loadData, which requests a page
 * through a ResultCallback. setupListView then fills games from recommendResult, attaches the
 * adapter and registers the package-added and download receivers once. refreshPackageModes
 * re-reads each item's download state for the adapter. onActivityResult runs downloads parked in
 * the static pendingDownloads map, and onDestroy starts a release task and unregisters the
 * receivers.
 */
package com.du.gamesearch.ui.application;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.du.gamesearch.R;
import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.broadcast.BroadcastActions;
import com.du.gamesearch.data.AppListResponse;
import com.du.gamesearch.data.BaseResponse;
import com.du.gamesearch.mode.DownloadTask;
import com.du.gamesearch.mode.GameInfo;
import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.mode.PackageMode;
import com.du.gamesearch.statistics.DownloadStatistics;
import com.du.gamesearch.tools.GameHallCallback;
import com.du.gamesearch.tools.GameHallRequester;
import com.du.gamesearch.tools.NetworkUtils;
import com.du.gamesearch.ui.ToastUtils;
import com.du.gamesearch.ui.state.LoadState;
import com.du.gamesearch.view.CustomListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ApplicationBest extends Fragment implements View.OnClickListener, GameHallCallback {

	/**
	 * Static reference set in onActivityCreated, so it holds the most recently created fragment.
	 */
	public static ApplicationBest instance;
	private View rootView;
	private View loadingProgress;
	private View loadingView;
	private View networkErrorView;
	private View noDataView;
	private LoadState state = LoadState.INVALID;
	/**
	 * Page number and page size passed to the page request in loadData.
	 */
	int pageIndex = 1;
	int pageSize = 20;
	CustomListView listView;
	LinearLayout loadMoreContainer;
	ArrayList games = new ArrayList();
	HashMap extraInfo = new HashMap();
	HashMap appInfoMap = new HashMap();
	/**
	 * 等待确认后再下载的游戏，键为下载地址
	 */
	public static HashMap pendingDownloads = new HashMap();
	private View.OnClickListener loadingClickListener = new ApplicationBestClickListener(this);
	/**
	 * 包安装接收器
	 */
	PackageInstalledReceiver packageAddedReceiver;
	/**
	 * 下载接收器
	 */
	GameUpdateReceiver downloadReceiver;
	static String defaultKey = "0";
	public Handler uiHandler = new DownloadHandler(this);
	AppListResponse recommendResult;
	GameListAdapter adapter;
	Bitmap frontShadeBitmap;
	Bitmap underShadeBitmap;

	/**
	 * Keeps the state and matches the views to it. LOADING shows the spinner; FAILED shows the
	 * error text and makes the loading view clickable for a retry; SUCCEED and NONE hide the
	 * loading view, and NONE shows the empty view. NOT_FOUND and INVALID store the state without
	 * touching any view.
	 */
	void setState(LoadState state) {
		this.state = state;
		switch (state) {
		case LOADING:
			loadingView.setVisibility(View.VISIBLE);
			loadingProgress.setVisibility(View.VISIBLE);
			networkErrorView.setVisibility(View.GONE);
			noDataView.setVisibility(View.GONE);
			loadingView.setClickable(false);
			break;
		case SUCCEED:
			loadingView.setVisibility(View.GONE);
			noDataView.setVisibility(View.GONE);
			loadingView.setClickable(false);
			break;
		case FAILED:
			loadingView.setVisibility(View.VISIBLE);
			loadingProgress.setVisibility(View.GONE);
			networkErrorView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
			loadingView.setClickable(true);
			break;
		case NONE:
			loadingView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
			loadingView.setClickable(false);
			break;
		case NOT_FOUND:
		case INVALID:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle bundle) {
		rootView = inflater.inflate(R.layout.application_best, null);

		return rootView;
	}

	/**
	 * The loading state is shown before the request is sent, so the spinner is up while it runs.
	 */
	final void loadData() {
		setState(LoadState.LOADING);
		GameHallRequester.getInstance().requestPageByKeyword(pageIndex, pageSize, 1, null,
				new ResultCallback(this));
	}

	/**
	 * Empty because loadData gives the requester a ResultCallback, so that request's results do
	 * not arrive here.
	 */
	@Override
	public void onSuccess(BaseResponse response) {
	}

	@Override
	public void onError(int resultCode, int errMsg, int reason, String target) {
	}

	final void setupListView() {
		listView = (CustomListView) rootView.findViewById(R.id.lv_more_recommend_games_act);
		// The status is reset before the early return below, so the list starts in the normal
		// state even when there is no data.
		listView.setStatus(com.du.gamesearch.view.LoadState.normal);
		// 设置更多监听
		listView.setOnLoadMoreListener(new BackListener(this));
		
		// With no result or an empty app list, it returns before the adapter is attached and
		// before the receivers are registered.
		if (null == recommendResult || recommendResult.getApps().size() <= 0) {
			return;
		}

		// 设置数据
		AppListResponse recommendResult = this.recommendResult;
		// Both collections are appended to rather than replaced, so each call adds the response's
		// apps after any already held.
		extraInfo.putAll(recommendResult.getAppMap());
		games.addAll(recommendResult.getApps());
		adapter = new GameListAdapter(this, this.getActivity(), games);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener2(this));

		// The null check means the receivers are registered at most once; both are created
		// together, and onDestroy relies on that when it unregisters.
		if (packageAddedReceiver == null) {
			// 关联包添加接收器
			packageAddedReceiver = new PackageInstalledReceiver(this);
			IntentFilter filt = new IntentFilter();
			filt.addAction("android.intent.action.PACKAGE_ADDED");
			// PACKAGE_ADDED broadcasts carry a package: data URI, so without this scheme the
			// filter would match none of them.
			filt.addDataScheme("package");
			getActivity().registerReceiver(packageAddedReceiver, filt);
			// 关联下载接收器
			downloadReceiver = new GameUpdateReceiver(this);
			IntentFilter downloadFilt = new IntentFilter();
			downloadFilt.addAction(BroadcastActions.CommentBroadcast);
			getActivity().registerReceiver(downloadReceiver, downloadFilt);
		}
	}

	final void refreshData() {
		// The request runs on a new thread rather than on the caller's thread.
		LoadWorkerThread thread = new LoadWorkerThread(this, new RequestTask2(this));
		thread.start();
	}

	public void refreshPackageModes() {
		GameInfo info;
		ArrayList items;
		// adapter is null until setupListView has attached it, so before that nothing is
		// refreshed.
		if (games == null || adapter == null) {
			return;
		}

		items = games;
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			GameItem item = (GameItem) iterator.next();
			// A new GameInfo is built from the item each time, and it serves both as the argument
			// and as the key for reading back that item's packageMode.
			info = new GameInfo();
			info.gameId = item.getGameId();
			info.packageName = item.getPackageName();
			info.versionName = item.getVersionName();
			info.versionCode = item.getVersionCode();
			info.downloadUrl = item.getDownloadUrl();
			item.gameInfo = info;
			item.packageMode = (PackageMode) DownloadManager.getPackageModes(item.gameInfo).get(item.gameInfo);
		}

		adapter.notifyDataSetChanged();
	}

	/**
	 * Decoded on first use and then cached in the field; getUnderShadeBitmap does the same for the
	 * other shade image.
	 */
	public Bitmap getFrontShadeBitmap() {
		if (frontShadeBitmap == null) {
			frontShadeBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.icon_front_shade_game_list);
		}

		return frontShadeBitmap;
	}

	public Bitmap getUnderShadeBitmap() {
		if (underShadeBitmap == null) {
			underShadeBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.icon_under_shade_game_list);
		}

		return underShadeBitmap;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The loading views are looked up and the LOADING state is set before loadData, because
		// setState uses those views.
		instance = this;
		noDataView = rootView.findViewById(R.id.iv_load_no_data_view_loading);
		// 配置加载控件
		loadingView = rootView.findViewById(R.id.loading);
		networkErrorView = loadingView.findViewById(R.id.network_error_loading_tv);
		networkErrorView.setOnClickListener(this);
		loadingProgress = loadingView.findViewById(R.id.network_loading_pb);
		loadingView.setOnClickListener(loadingClickListener);
		setState(LoadState.LOADING);

		loadMoreContainer = (LinearLayout) rootView.findViewById(R.id.ll_loading_more_rd_games_act);
		loadData();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1000 with result data is handled. The "arg2" extra is used as the key
		// that takes the parked item out of pendingDownloads, and a key with no match does
		// nothing.
		if (null != data && 1000 == requestCode) {
			String pchash = data.getStringExtra("arg2");
			GameItem item = (GameItem) pendingDownloads.remove(pchash);
			if (null != item) {
				DownloadTask task;
				// Repeats the download action chosen at click time for statuses 0, 16, 32 and
				// 16384; any other status leaves the removed item unhandled.
				switch (item.packageMode.status) {
				case 0:
					task = new DownloadTask();
					task.setGameId(item.getGameId());
					task.setDownloadUrl(item.getDownloadUrl());
					task.setGameName(item.getGameName());
					task.setPackageName(item.getPackageName());
					task.setIconUrl(item.getIconUrl());
					task.setLaunchAction(item.getLaunchAction());
					task.setGameType(item.getGameType());
					task.setVersionName(item.getVersionName());
					task.setVersionCode(item.getVersionCode());
					try {
						long size = Long.parseLong(item.getSize());
						task.setFileSize(size);
					} catch (NumberFormatException e) {
						task.setFileSize(0L);
					}

					DownloadManager.startDownload(task, new BestDownloadListener2(this, item));

					// 记录下载次数
					DownloadStatistics.reportDlFromHome(getActivity().getApplicationContext(), item.getGameName());
					break;
				case 16:
					DownloadManager.resumeDownload(item.packageMode.downloadId, new ResumeResultListener(this, item));
					break;
				case 32:
					DownloadManager.restartDownload(item.packageMode.downloadId, new BestDownloadCallback(this, item));
					break;
				case 16384:
					task = new DownloadTask();
					task.setGameId(item.packageMode.gameId);
					task.setDownloadUrl(item.packageMode.downloadUrl);
					task.setGameName(item.getGameName());
					task.setPackageName(item.packageMode.packageName);
					task.setIconUrl(item.getIconUrl());
					task.setLaunchAction(item.getLaunchAction());
					task.setGameType(item.getGameType());
					task.setVersionName(item.packageMode.newVersionName);
					task.setVersionCode(item.packageMode.newVersionCode);
					task.setFileSize(item.packageMode.totalSize);
					Log.i("GameDownload", "download game name:" + item.getGameName());
					DownloadManager.startDownload(task, new BestDownloadListener3(this, item));
					break;
				default:
					break;
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == networkErrorView.getId()) {
			if (NetworkUtils.isNetworkAvailable(getActivity())) {
				loadData();
			} else {
				ToastUtils.showToast(getActivity(), getString(R.string.alert_network_inavailble));
			}
		}
	}

	@Override
	public void onDestroy() {
		// The release task is started on its own thread before the receivers are unregistered.
		WorkerThread thread = new WorkerThread(this, new ReleaseTask(this));
		thread.start();
		// 注销广播接收器
		if (null != packageAddedReceiver) {
			getActivity().unregisterReceiver(packageAddedReceiver);
		}
		// 注销下载接收器
		if (null != downloadReceiver) {
			getActivity().unregisterReceiver(downloadReceiver);
		}
		super.onDestroy();
	}

}
