/*
 * Fragment for the rising list. onCreateView inflates the layout; onActivityCreated publishes the
 * static instance, finds the loading views and calls loadFirstPage, which sends a page request
 * handled by a ListLoadCallback. bindList fills gameInfos and resultMap from pagedResult, attaches
 * an adapter and registers the package and download receivers. refreshPackageModes recomputes each
 * item's download state. onActivityResult starts, resumes or restarts a download for the item
 * taken from the static pendingResults map, and onDestroy starts a cancel thread, unregisters the
 * receivers and clears the instance.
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
import com.du.gamesearch.app.PackageListener;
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

/**
 * 每日飙升页面
 */
public class ApplicationRisingFast extends Fragment implements View.OnClickListener, GameHallCallback
{
	/**
	 * Set in onActivityCreated and cleared in onDestroy, so it holds the most recently
	 * created fragment while that fragment is alive.
	 */
	public static ApplicationRisingFast instance; // 视图的全局对象
	private View rootView;
	/**
	 * INVALID until the first updateViewState call.
	 */
	private LoadState viewState = LoadState.INVALID;
	int page = 1;
	int pageSize = 20;
	AppListResponse pagedResult;
	private View loadingView;// 加载更多在 加载数据时的根view
	private View networkErrorView; // 加载更多在加载时的 网络错误view
	private View loadingProgressView; // 加载更多在 加载数据时的 进度展示view 默认
	LinearLayout loadingMoreLayout;
	private View noDataView; // 加载更多在加载数据 时的 无数据view
	CustomListView listView;
	private static String defaultValue = "0";
	/**
	 * Attached to the loading root, which is clickable only in the FAILED state.
	 */
	private View.OnClickListener retryListener = new RisingRefreshClickListener(this);
	public Handler handler;
	/**
	 * Static, so it is shared by every instance and outlives any one fragment; keyed by the string
	 * read from the "arg2" result extra.
	 */
	public static HashMap pendingResults = new HashMap();
	ArrayList<GameItem> gameInfos;
	HashMap resultMap;
	HashMap<String, PackageListener> packageMap;
	ApplicationListAdapter adapter;
	PackageAddedReceiver2 packageReceiver;
	DownloadStateReceiver downloadReceiver;
	Bitmap frontShade;
	Bitmap underShade;

	public ApplicationRisingFast()
	{
		handler = new DownloadMessageHandler(this);
		gameInfos = new ArrayList();
		resultMap = new HashMap();
		packageMap = new HashMap();
	}

	/**
	 * Records the state before changing views; only FAILED makes the loading root clickable, so
	 * only then does a tap reach retryListener.
	 */
	void updateViewState(LoadState state)
	{
		viewState = state;
		switch (state)
		{
		case LOADING:
			// 下拉刷新或上拉时 显示进度条标记
			loadingView.setVisibility(View.VISIBLE);
			loadingProgressView.setVisibility(View.VISIBLE);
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
			loadingProgressView.setVisibility(View.GONE);
			networkErrorView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
			loadingView.setClickable(true);
			break;
		case NONE:
			loadingView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
			loadingView.setClickable(false);
			break;
		}
	}

	/**
	 * Left empty; the request in loadFirstPage passes a ListLoadCallback rather than this
	 * fragment.
	 */
	@Override
	public void onSuccess(BaseResponse response)
	{
	}

	@Override
	public void onError(int type, int requestId, int responseCode, String errorString)
	{
	}

	final void loadFirstPage()
	{
		updateViewState(LoadState.LOADING);
		// Unlike the category screen, the keyword is null and the third argument is 2.
		GameHallRequester.getInstance().requestPageByKeyword(page, pageSize, 2, null, new ListLoadCallback(this));
	}

	final void bindList()
	{
		// listView is first looked up here, so nothing may use it before bindList runs.
		listView = (CustomListView) rootView.findViewById(R.id.lv_more_recommend_games_act);
		// The status is set to normal whatever the page size.
		listView.setStatus(com.du.gamesearch.view.LoadState.normal);
		listView.setOnLoadMoreListener(new BackKeyListener(this));

		if (pagedResult != null)
		{
			if (pagedResult.getApps().size() > 0)
			{
				resultMap.putAll(pagedResult.getAppMap());
				gameInfos.addAll(pagedResult.getApps());
				adapter = new ApplicationListAdapter(this, getActivity(), gameInfos);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new ItemClickListener(this));

				// Both receivers are created under the single packageReceiver check and registered
				// on the host activity.
				if (packageReceiver == null)
				{
					packageReceiver = new PackageAddedReceiver2(this);
					IntentFilter filter = new IntentFilter();
					filter.addAction("android.intent.action.PACKAGE_ADDED");
					filter.addDataScheme("package");
					getActivity().registerReceiver(packageReceiver, filter);
					downloadReceiver = new DownloadStateReceiver(this);
					filter = new IntentFilter();
					filter.addAction(BroadcastActions.CommentBroadcast);
					getActivity().registerReceiver(downloadReceiver, filter);
				}
			}
		}
	}

	final void startRefresh()
	{
		Thread thread = new ListWorkerThread(this, new RequestTask(this));
		thread.start();
	}

	/**
	 * For each item a new GameInfo is built from its fields and stored on the item, and the
	 * PackageMode is read from DownloadManager's result using that same GameInfo as key; the
	 * adapter is notified once after the loop.
	 */
	public void refreshPackageModes()
	{
		if (gameInfos != null && adapter != null)
		{
			for (Iterator iterator = gameInfos.iterator(); iterator.hasNext();)
			{
				GameItem game = (GameItem) iterator.next();
				GameInfo info = new GameInfo();
				info.downloadUrl = game.getDownloadUrl();
				info.gameId = game.getGameId();
				info.versionName = game.getVersionName();
				info.versionCode = game.getVersionCode();
				info.packageName = game.getPackageName();
				game.gameInfo = info;
				game.packageMode = (PackageMode) DownloadManager.getPackageModes(game.gameInfo).get(game.gameInfo);
			}

			adapter.notifyDataSetChanged();
		}
	}

	public Bitmap getFrontShadeBitmap()
	{
		// Decoded on first use and cached for later calls.
		if (frontShade == null)
			frontShade = BitmapFactory.decodeResource(getResources(), R.drawable.icon_front_shade_game_list);
		return frontShade;
	}

	public Bitmap getUnderShadeBitmap()
	{
		if (underShade == null)
			underShade = BitmapFactory.decodeResource(getResources(), R.drawable.icon_under_shade_game_list);
		return underShade;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		// Set before any view work, so the static reference exists while the first page loads.
		instance = this;// 设置引用
		noDataView = rootView.findViewById(R.id.iv_load_no_data_view_loading);
		loadingView = rootView.findViewById(R.id.loading);
		networkErrorView = loadingView.findViewById(R.id.network_error_loading_tv);
		networkErrorView.setOnClickListener(this);
		loadingProgressView = loadingView.findViewById(R.id.network_loading_pb);
		// The error text goes to onClick, while the whole loading root goes to retryListener.
		loadingView.setOnClickListener(retryListener);
		updateViewState(LoadState.LOADING);
		loadingMoreLayout = (LinearLayout) rootView.findViewById(R.id.ll_loading_more_rd_games_act);
		loadFirstPage();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		if (intent != null)
		{
			// Only request code 1000 is handled; super is still called for every result.
			int col = 1000;
			if (col == requestCode)
			{
				String idx = intent.getStringExtra("arg2");
				// Removed from the shared static map, so each pending item is handled at most
				// once.
				GameItem item = (GameItem) pendingResults.remove(idx);
				if (item != null)
				{
					// Status 16384 downloads from packageMode with its new version and total size,
					// 0 downloads from the item's fields, 16 resumes and 32 restarts; any other
					// status does nothing.
					switch (item.packageMode.status)
					{
					default:
						break;

					case 16384:
						DownloadTask game = new DownloadTask();
						game.setDownloadUrl(item.packageMode.downloadUrl);
						game.setPackageName(item.packageMode.packageName);
						game.setGameName(item.getGameName());
						game.setGameId(item.packageMode.gameId);
						game.setIconUrl(item.getIconUrl());
						game.setExtra(item.getExtra());
						game.setGameType(item.getGameType());
						game.setVersionName(item.packageMode.newVersionName);
						game.setVersionCode(item.packageMode.newVersionCode);
						game.setFileSize(item.packageMode.totalSize);
						Log.i("appdev", "download game name:" + item.getGameName());
						DownloadManager.startDownload(game, new RisingRetryListener(this, item));
						break;

					case 0:
						DownloadTask task = new DownloadTask();
						task.setDownloadUrl(item.getDownloadUrl());
						task.setPackageName(item.getPackageName());
						task.setGameName(item.getGameName());
						task.setGameId(item.getGameId());
						task.setIconUrl(item.getIconUrl());
						task.setExtra(item.getExtra());
						task.setGameType(item.getGameType());
						task.setVersionName(item.getVersionName());
						task.setVersionCode(item.getVersionCode());
						try
						{
							// A non-numeric or null size makes parseLong throw, so the file size
							// falls back to 0.
							task.setFileSize(Long.parseLong(item.getSize()));
						}
						catch (NumberFormatException e)
						{
							task.setFileSize(0L);
						}
						DownloadManager.startDownload(task, new RisingDownloadListener(this, item));
						// Only the plain download case for status 0 is reported to
						// DownloadStatistics.
						DownloadStatistics.reportDlFromHome(getActivity().getApplicationContext(), item.getGameName());
						break;

					case 16:
						DownloadManager.resumeDownload(item.packageMode.downloadId, new RisingResumeListener(this, item));
						break;

					case 32:
						DownloadManager.restartDownload(item.packageMode.downloadId, new RisingRestartListener(this, item));
						break;
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onClick(View v)
	{
		// Compares ids, so any view sharing the error view's id triggers the retry.
		if (v.getId() == networkErrorView.getId())
		{
			if (NetworkUtils.isNetworkAvailable(getActivity()))
			{
				loadFirstPage();
			}
			else
			{
				ToastUtils.showToast(getActivity(), getString(R.string.alert_network_inavailble));
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.application_best, null);
		return rootView;
	}

	@Override
	public void onDestroy()
	{
		// Download cancellation runs on its own thread so onDestroy does not wait for it.
		Thread worker = new DownloadWorkerThread(this, new CancelAllDownloadsTask(this));
		worker.start();
		if (packageReceiver != null)
			getActivity().unregisterReceiver(packageReceiver);
		if (downloadReceiver != null)
			getActivity().unregisterReceiver(downloadReceiver);
		// Cleared only if it still points here, so a newer fragment's reference is kept.
		if (instance == this)
			instance = null;
		super.onDestroy();
	}


}
