/*
 * Lists other games by one developer. onCreate reads the developer id, developer name and game id
 * from the launching intent, wires the views, and sends a search request through
 * GameHallRequester. onSuccess accepts only a response whose type equals the stored requestId,
 * keeps it in searchResult, and starts a DevMoreGamesThread; onError with a matching id switches
 * the loading view to its retry state. showResults merges results into gameList and gameMap, posts
 * an update message to handler, and registers the package and download receivers once. A returning
 * screen with request code 1000 drives the pending item's download, and onDestroy unregisters any
 * receivers that were registered.
 */
package com.du.gamesearch.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.du.gamesearch.R;
import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.broadcast.BroadcastActions;
import com.du.gamesearch.data.BaseResponse;
import com.du.gamesearch.data.GameListResponse;
import com.du.gamesearch.mode.DownloadTask;
import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.tools.GameHallCallback;
import com.du.gamesearch.tools.GameHallRequester;
import com.du.gamesearch.tools.NetworkUtils;
import com.du.gamesearch.ui.state.LoadState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows more games from the same developer
 */
public class DevMoreGamesActivity extends BaseActivity implements View.OnClickListener, GameHallCallback
{
	// broadcast receiver used to receive package installation event
	PackageAddedReceiver packageReceiver;
	// broadcast receiver used to receive download events
	DownloadStateReceiver downloadReceiver;

	// used to store game info
	ArrayList gameList = new ArrayList();
	// used to store whole game info map
	Map gameMap = Collections.synchronizedMap(new HashMap());

	/**
	 * Decoded lazily by getUnderShadeBitmap and stays null until that getter is first called.
	 */
	Bitmap underShadeBitmap;

	Bitmap frontShadeBitmap;

	/** UI component **/
	private View typesView;

	private TextView titleView;

	private LinearLayout backButtonLayout;

	private View noDataView;

	private View loadingView;
	private View errorView;

	/**
	 * Progress bar inside loadingView; FAILED hides it so only the retry view shows in the
	 * overlay.
	 */
	private View loadingProgressView;

	// error retry button listener
	@Override
	public void onClick(View v)
	{
		Log.d("TAG", "on click");
		// titleView and typesView also use this listener (see onCreate), but only a view whose id
		// equals errorView's starts a retry.
		if (v.getId() == errorView.getId())
		{
			// Without a network a toast is shown, no request is sent, and the screen stays in
			// FAILED.
			if (NetworkUtils.isNetworkAvailable(getApplicationContext()))
			{
				// LOADING is set before the request, so the SUCCEED or FAILED state set from a
				// callback comes after it.
				setState(LoadState.LOADING);
				loadData();
			}
			else
			{
				ToastUtils.showToast(getApplicationContext(), getString(R.string.alert_network_inavailble));
			}
		}

	}

	GameListResponse searchResult;
	private GameListResponse otherSearchResult;

	private String devId;
	private String devName;

	int pageIndex = 0;
	private int pageSize = 20;
	LinearLayout footerLayout;
	ListView gameListView;

	private WindowManager windowManager;

	private String gameId;

	private int screenDensityDpi;

	/**
	 * LOADING and FAILED show the overlay with either the progress bar or the retry view. SUCCEED
	 * and NONE hide the overlay and leave errorView and the progress bar as they were, which is
	 * invisible because both are children of loadingView.
	 */
	void setState(LoadState state)
	{
		switch (state)
		{
			case LOADING:
				loadingView.setVisibility(View.VISIBLE);
				loadingProgressView.setVisibility(View.VISIBLE);
				errorView.setVisibility(View.GONE);
				noDataView.setVisibility(View.GONE);
				break;
			case SUCCEED:
				loadingView.setVisibility(View.GONE);
				noDataView.setVisibility(View.GONE);
				break;
			case FAILED:
				loadingView.setVisibility(View.VISIBLE);
				loadingProgressView.setVisibility(View.GONE);
				errorView.setVisibility(View.VISIBLE);
				noDataView.setVisibility(View.GONE);
				break;
			case NONE:
				loadingView.setVisibility(View.GONE);
				noDataView.setVisibility(View.VISIBLE);
				break;
		}
	}

	// game list item adapter
	DevMoreGamesAdapter listAdapter;

	// The request id of the developer games load
	int requestId;

	/**
	 * Load the games of the developer
	 */
	private void loadData()
	{
		// The returned id is stored so onSuccess and onError can drop replies to other requests;
		// each retry replaces it, so replies to an earlier request are ignored.
		requestId = GameHallRequester.getInstance().requestSearchPage(devId, gameId, this);
	}

	// used to handle update msg
	Handler handler = new DownloadStatusHandler2(this);

	/**
	 * A new message with what 1001 goes to handler, and DownloadStatusHandler2 decides what that
	 * code triggers.
	 */
	private void sendUpdateMessage()
	{
		Message msg = new Message();
		msg.what = 1001;
		handler.sendMessage(msg);
	}

	// highlight foreground color span
	ForegroundColorSpan highlightSpan;

	// the foreground image span
	ImageSpan iconSpan;

	final void showResults()
	{
		// Null or empty results add nothing. New games are appended, not replaced, so a list of 3
		// followed by a list of 2 gives 5 entries, while gameMap.putAll overwrites equal keys.
		if ((searchResult != null) && (searchResult.getGames().size() > 0))
		{
			gameMap.putAll(searchResult.getGameMap());
			gameList.addAll(searchResult.getGames());
			sendUpdateMessage();
			// If the second block below also runs, its GameItemClickListenerCopy replaces this
			// listener.
			gameListView.setOnItemClickListener(new GameItemClickListener7(this));
			// The null check registers each receiver at most once per activity; onDestroy
			// unregisters only the non-null ones.
			if (packageReceiver == null)
			{
				packageReceiver = new PackageAddedReceiver(this);
				IntentFilter filter = new IntentFilter();
				filter.addAction(Intent.ACTION_PACKAGE_ADDED);
				// ACTION_PACKAGE_ADDED intents carry a package: URI, so without this data scheme
				// the filter would not match them.
				filter.addDataScheme("package");
				registerReceiver(packageReceiver, filter);
			}
			if (downloadReceiver == null)
			{
				downloadReceiver = new DownloadStateReceiver(this);
				IntentFilter filter = new IntentFilter();
				filter.addAction(BroadcastActions.CommentBroadcast);
				registerReceiver(downloadReceiver, filter);
			}
		}

		// When the first block already registered the receivers, only the list merge, the update
		// message and the click listener run here.
		if ((otherSearchResult != null) && (otherSearchResult.getGames().size() > 0))
		{
			gameMap.putAll(otherSearchResult.getGameMap());
			gameList.addAll(otherSearchResult.getGames());
			sendUpdateMessage();
			gameListView.setOnItemClickListener(new GameItemClickListenerCopy(this));
			if (packageReceiver == null)
			{
				packageReceiver = new PackageAddedReceiver(this);
				IntentFilter filter = new IntentFilter();
				filter.addAction(Intent.ACTION_PACKAGE_ADDED);
				filter.addDataScheme("package");
				registerReceiver(packageReceiver, filter);
			}
			if (downloadReceiver == null)
			{
				downloadReceiver = new DownloadStateReceiver(this);
				IntentFilter filter = new IntentFilter();
				// This action is used only if the first block did not register the download
				// receiver; otherwise it keeps BroadcastActions.CommentBroadcast.
				filter.addAction("com.duoku.action.download.begin");
				registerReceiver(downloadReceiver, filter);
			}
		}
	}

	/**
	 * Decodes the drawable on the first call and returns the same cached bitmap afterwards.
	 */
	public Bitmap getFrontShadeBitmap()
	{
		if (frontShadeBitmap == null)
		{
			frontShadeBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.icon_front_shade_game_list);
		}
		return frontShadeBitmap;
	}

	@Override
	public void onError(int requestType, int requestId, int statusCode, String rawResponseData)
	{
		// Errors for any other request id are ignored, so an old request cannot put the screen
		// into FAILED.
		if (this.requestId == requestId)
		{
			setState(LoadState.FAILED);
		}
	}

	@Override
	public void onSuccess(BaseResponse response)
	{
		// The response type is compared with the id returned by requestSearchPage.
		if (requestId == response.getType())
		{
			searchResult = (GameListResponse) response;
			// Further processing runs in a new DevMoreGamesThread with a PackageListLoader, not in
			// this callback.
			new DevMoreGamesThread(this, new PackageListLoader(this)).start();
		}

	}

	public Bitmap getUnderShadeBitmap()
	{
		if (underShadeBitmap == null)
		{
			underShadeBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.icon_under_shade_game_list);
		}
		return underShadeBitmap;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only request code 1000 with non-null data is handled; resultCode is not checked.
		if ((data != null) && (1000 == requestCode))
		{
			String alternativeName = data.getStringExtra("data");
			// remove lets each pending item be handled once; an unknown or missing name gives
			// null, and nothing happens.
			GameItem item = (GameItem) pendingDownloads.remove(alternativeName);
			if (item != null)
			{
				// Status 0 starts a new download from the item's own fields, 16 resumes and 32
				// restarts the existing downloadId, 16384 starts a new download from packageMode's
				// fields, and any other value does nothing.
				switch (item.packageMode.status)
				{
					case 0:
						DownloadTask task = new DownloadTask();
						task.setGameId(item.getGameId());
						task.setDownloadUrl(item.getDownloadUrl());
						task.setGameName(item.getGameName());
						task.setPackageName(item.getPackageName());
						task.setIconUrl(item.getIconUrl());
						task.setVersionName(item.getVersionName());
						task.setGameType(item.getGameType());
						task.setVersionCode(item.getVersionCode());
						task.setExtra(item.getExtra());
						try
						{
							// The size string must be a plain integer; a null or non-numeric value
							// such as "12.5MB" makes parseLong throw, and the size becomes 0.
							task.setFileSize(Long.parseLong(item.getSize()));
						}
						catch (NumberFormatException e)
						{
							task.setFileSize(0L);
						}
						DownloadManager.startDownload(task, new DownloadErrorNotifier(this, item));
						break;

					case 16:
						DownloadManager.resumeDownload(item.packageMode.downloadId, new ResumeErrorNotifier(this, item));
						break;

					case 32:
						DownloadManager.restartDownload(item.packageMode.downloadId,
								new DevMoreGamesRestartListener(this, item));
						break;

					// Unlike case 0, the id, url, package name, version code, extra and size come
					// from packageMode, not from the item.
					case 16384:
						DownloadTask task2 = new DownloadTask();
						task2.setGameId(item.packageMode.gameId);
						task2.setDownloadUrl(item.packageMode.downloadUrl);
						task2.setGameName(item.getGameName());
						task2.setPackageName(item.packageMode.packageName);
						task2.setIconUrl(item.getIconUrl());
						task2.setVersionName(item.getVersionName());
						task2.setGameType(item.getGameType());
						task2.setVersionCode(item.packageMode.newVersionCode);
						task2.setExtra(item.packageMode.extra);
						task2.setFileSize(item.packageMode.totalSize);
						Log.i("whb", "download game name:" + item.getGameName());
						DownloadManager.startDownload(task2,
								new DownloadErrorNotifierCopy(this, item));
						break;
				}
			}
		}
		// The super call runs for every result, handled or not.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_dev_games_activity);
		// Both spans are built once here and kept in fields for reuse.
		highlightSpan = new ForegroundColorSpan(getResources().getColor(
				R.color.color_diff_update_total_size_to_download));
		iconSpan = new ImageSpan(getApplicationContext(), R.drawable.icon_face);

		// "window" is the service name behind Context.WINDOW_SERVICE.
		windowManager = ((WindowManager) getApplicationContext().getSystemService("window"));
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		screenDensityDpi = metrics.densityDpi;
		
		devId = getIntent().getStringExtra("devid");
		devName = getIntent().getStringExtra("devname");
		gameId = getIntent().getStringExtra("gameid");
		titleView = (TextView) findViewById(R.id.tv_title_more_games_act);
		titleView.setText(devName);
		backButtonLayout = (LinearLayout) findViewById(R.id.ll_iv_back_more_recommend_games_act);
		backButtonLayout.setOnClickListener(new FinishClickListener2(this));
		noDataView = findViewById(R.id.iv_load_no_data_view_loading);
		loadingView = findViewById(R.id.loading);
		// errorView and the progress bar are looked up inside loadingView, so hiding loadingView
		// hides both.
		errorView = loadingView.findViewById(R.id.network_error_loading_tv);
		errorView.setOnClickListener(this);
		loadingProgressView = loadingView.findViewById(R.id.network_loading_pb);
		footerLayout = (LinearLayout) findViewById(R.id.ll_loading_more_rd_games_act);
		gameListView = (ListView) findViewById(R.id.lv_more_recommend_games_act);
		titleView.setOnClickListener(this);
		typesView = findViewById(R.id.v_more_types_more_class_games);
		typesView.setOnClickListener(this);
		// The request is sent last, after every view the callbacks use through setState has been
		// assigned.
		loadData();
	}

	@Override
	protected void onDestroy()
	{
		(new ActivityWorkerThread(this, new ListenerDetachTask(this))).start();
		// Each receiver is unregistered only if showResults registered it, because unregistering a
		// receiver that was never registered throws IllegalArgumentException.
		if (packageReceiver != null)
		{
			unregisterReceiver(packageReceiver);
		}
		if (downloadReceiver != null)
		{
			unregisterReceiver(downloadReceiver);
		}
		super.onDestroy();
	}

	/**
	 * pendingDownloads is keyed by the name returned in the result's "data" extra.
	 */
	HashMap pendingGames = new HashMap();
	HashMap pendingDownloads = new HashMap();
}
