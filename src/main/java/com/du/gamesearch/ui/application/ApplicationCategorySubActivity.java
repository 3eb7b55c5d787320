/*
 * Shows the game list for one category, with a dropdown of the other category names in the title
 * bar. onCreate reads the title, category id and name list from the launching intent, builds the
 * dropdown from the names, finds the views, then calls loadData, which shows the spinner and sends
 * a keyword page request whose callback is a DataLoadListener. bindGameList merges primaryResult
 * and then secondaryResult into gameList and resultMap, rebuilds the adapter and registers the two
 * broadcast receivers at most once each. onActivityResult starts, resumes or restarts a download
 * for the item taken from pendingRequests. onDestroy dismisses the popup, starts a cleanup thread
 * and unregisters any receivers that were registered.
 */
package com.du.gamesearch.ui.application;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.du.gamesearch.R;
import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.broadcast.BroadcastActions;
import com.du.gamesearch.data.AppListResponse;
import com.du.gamesearch.mode.DownloadTask;
import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.tools.GameHallRequester;
import com.du.gamesearch.tools.NetworkUtils;
import com.du.gamesearch.ui.BaseActivity;
import com.du.gamesearch.ui.ToastUtils;
import com.du.gamesearch.ui.state.LoadState;
import com.du.gamesearch.view.CustomListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 游戏分类的子页面
 */
public class ApplicationCategorySubActivity extends BaseActivity implements View.OnClickListener
{
	private View loadingView;// 加载更多在 加载数据时的根view
	private View networkErrorView; // 加载更多在加载时的 网络错误view
	private View loadingProgressView; // 加载更多在 加载数据时的 进度展示view 默认
	private View noDataView; // 加载更多在加载数据 时的 无数据view
	LinearLayout loadingMoreLayout;

	private LinearLayout titleLayout;// 游戏分类的标题栏
	private LinearLayout backLayout;// 标题栏的退出 按钮

	CustomListView listView;// 自定义列表
	/**
	 * Attached to the network error view in onCreate, so taps on that view go to this listener
	 * rather than to the activity's own onClick.
	 */
	private View.OnClickListener clickListener = new SubActivityRetryClickListener(this);
	AppListResponse secondaryResult;

	/**以下字段与二级页面初始获取的数据有关**/
	String categoryId; // 分类Id
	/**
	 * Filled from the "game_names" intent extra; buildPopupMenu makes one dropdown row per entry.
	 */
	ArrayList gameNames; // 游戏名字，游戏标志
	/**
	 * Filled from the "game_infos" serializable intent extra.
	 */
	ArrayList gameInfos;// 游戏对象，游戏名字 和 图标 内部封装一个对象
	/**
	 * Pages start at 1; bindGameList's full-page test uses the same 20 as pageSize.
	 */
	int pageIndex = 1;// 当前页面的索引
	int pageSize = 20;// 每页数量
	// 标题拦的游戏分类标题
	TextView titleView;
	// 标题拦右侧的游戏分类
	private View moreTypesView;
	PopupWindow moreTypesPopup;// 游戏分类的下拉列表
	LinearLayout popupRoot;
	LinearLayout popupContent;
	
	// 游戏分类标题拦 右侧的 箭头
	ImageView moreIcon;
	private WindowManager windowManager;
	private int screenDensity;
	ForegroundColorSpan foregroundSpan;// 游戏描述的 颜色字体
	ImageSpan iconSpan;// 评分图标
	int requestId;// 请求id
	ArrayList gameList = new ArrayList();// 游戏对象
	Handler handler;
	/**
	 * Wrapped with Collections.synchronizedMap, so each single call, including each putAll from
	 * bindGameList, holds the map's lock.
	 */
	Map resultMap = Collections.synchronizedMap(new HashMap());
	HashMap appCache;
	/**
	 * Keyed by the string read from the "arg2" result extra; onActivityResult removes the entry,
	 * so a pending item is handled at most once.
	 */
	HashMap pendingRequests;
	AppListAdapter adapter;// 适配器
	PackageAddedReceiver packageReceiver; // 包监听器
	PackageChangeReceiver downloadReceiver; // 下载监听器
	Bitmap frontShade; // 前阴影
	Bitmap underShade; // 后阴影

	/**
	 * The handler and both maps exist from construction, before onCreate runs.
	 */
	public ApplicationCategorySubActivity()
	{
		primaryResult = null;
		requestId = 0;
		handler = new ApplicationCategoryHandler(this);
		appCache = new HashMap();
		pendingRequests = new HashMap();
	}

	/**
	 * Only LOADING and FAILED set the spinner and error children; SUCCEED and NONE hide the
	 * loading root and leave those children as they were, and SUCCEED also hides the no-data view
	 * while NONE shows it.
	 */
	void updateViewState(LoadState state)
	{
		switch (state)
		{
		case LOADING:
			// 下拉刷新或上拉时 显示进度条标记
			loadingView.setVisibility(View.VISIBLE);
			networkErrorView.setVisibility(View.GONE);
			loadingProgressView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);

			break;
		case SUCCEED:
			loadingView.setVisibility(View.GONE);
			noDataView.setVisibility(View.GONE);

			break;
		case FAILED:
			loadingView.setVisibility(View.VISIBLE);
			networkErrorView.setVisibility(View.VISIBLE);
			loadingProgressView.setVisibility(View.GONE);
			noDataView.setVisibility(View.GONE);
			break;
		case NONE:
			loadingView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 加载数据
	 * @param keyword
	 */
	void loadData(String keyword)
	{
		// The spinner is shown before the request is sent, so it is already visible whenever the
		// response arrives.
		updateViewState(LoadState.LOADING);
		// The returned id is kept in requestId; callers pass categoryId as the keyword, starting
		// at page pageIndex with pageSize rows.
		requestId = GameHallRequester.getInstance().requestPageByKeyword(pageIndex, pageSize, 0, keyword, new DataLoadListener(this));
	}

	String pendingName;
	AppListResponse primaryResult;

	/**
	 * The first name goes into the top row already in the layout, names 1 to size-2 into inflated
	 * middle rows and the last into the bottom row. With 3 names, 0 is top, 1 is middle and 2 is
	 * bottom. With a single name the loop is skipped, so top and bottom both show name 0. With no
	 * names nothing is built and popupRoot stays null.
	 */
	private void buildPopupMenu()
	{
		if (gameNames.size() > 0)
		{
			popupRoot = (LinearLayout) View.inflate(this, R.layout.popup_menu_more_class_games, null);
			popupContent = (LinearLayout) popupRoot.findViewById(R.id.content);// 首先获取到，与上端相连
			CategoryClickListener listener = new CategoryClickListener(this);
			TextView tvTemp = (TextView) popupContent.findViewById(R.id.tv_item_top_popup_more_class_games);
			// Each row's tag holds the same name as its text, and all rows share one
			// CategoryClickListener.
			tvTemp.setText((CharSequence) gameNames.get(0));
			tvTemp.setTag(gameNames.get(0));
			tvTemp.setOnClickListener(listener);
			for (int i = 1; i < gameNames.size() - 1; i++)
			{
				View v = View.inflate(this, R.layout.item_middle_popup_menu_more_class_games, null);
				tvTemp = (TextView) v.findViewById(R.id.tv_item_middle_popup_more_class_games);
				tvTemp.setText((CharSequence) gameNames.get(i));
				tvTemp.setTag(gameNames.get(i));
				tvTemp.setOnClickListener(listener);
				popupContent.addView(v);
			}

			// Passing popupContent as the root attaches the bottom row directly, so the following
			// findViewById on popupContent finds its text view.
			View.inflate(this, R.layout.item_bottom_popup_menu_more_class_games, popupContent);
			tvTemp = (TextView) popupContent.findViewById(R.id.tv_item_bottom_popup_more_class_games);
			tvTemp.setText((CharSequence) gameNames.get(gameNames.size() - 1));
			tvTemp.setTag(gameNames.get(gameNames.size() - 1));
			tvTemp.setOnClickListener(listener);
		}
	}

	/**
	 * 初始化游戏分类下拉弹窗
	 */
	private void initMorePopup()
	{
		// The popup is created once and wraps popupRoot, so buildPopupMenu must have produced a
		// non-null popupRoot first.
		if (moreTypesPopup == null)
		{
			moreTypesPopup = new PopupWindow(popupRoot, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// 设置让其它区域可以点击达到隐藏popup 如果不设置的话只能点击本popup 区域使它隐藏
			moreTypesPopup.setOutsideTouchable(true);
			// 设置背景
			moreTypesPopup.setBackgroundDrawable(new ColorDrawable(0));
			// 设置有响应
			moreTypesPopup.setFocusable(true);
			// 设置隐藏监听时间
			moreTypesPopup.setOnDismissListener(new PopupDismissListener(this));
		}
	}

	/**
	 * 绑定二级页面 分类列表
	 */
	final void bindGameList()
	{
		// bindGameList may add primaryResult and secondaryResult; each adds its apps to gameList
		// and replaces the adapter with one over the whole list.
		listView.setOnLoadMoreListener(new BackPressListener(this));
		if (primaryResult != null)
		{
			// A full page of 20 apps means more may follow, so the list stays in normal load-more
			// state; a shorter page, for example 13 apps, marks it finished.
			if (primaryResult.getApps().size() == 20)
			{
				listView.setStatus(com.du.gamesearch.view.LoadState.normal);
			}
			else
			{
				listView.setStatus(com.du.gamesearch.view.LoadState.finished);
			}
			
			if (primaryResult.getApps().size() > 0)
			{
				resultMap.putAll(primaryResult.getAppMap());
				gameList.addAll(primaryResult.getApps());
				adapter = new AppListAdapter(this, this, gameList);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new GameItemClickListener(this));

				// The null checks make registration happen once; whichever of the two branches
				// runs first registers the receivers.
				if (packageReceiver == null)
				{
					packageReceiver = new PackageAddedReceiver(this);
					IntentFilter filter = new IntentFilter();
					filter.addAction("android.intent.action.PACKAGE_ADDED");
					filter.addDataScheme("package");
					registerReceiver(packageReceiver, filter);
				}
				if (downloadReceiver == null)
				{
					downloadReceiver = new PackageChangeReceiver(this);
					IntentFilter filter = new IntentFilter();
					filter.addAction(BroadcastActions.CommentBroadcast);
					registerReceiver(downloadReceiver, filter);
				}
			}
		}
		// Secondary results are appended after the primary ones, and the item click listener is
		// replaced with a SubActivityItemClickListener.
		if (secondaryResult != null && secondaryResult.getApps().size() > 0)
		{
			resultMap.putAll(secondaryResult.getAppMap());
			gameList.addAll(secondaryResult.getApps());
			adapter = new AppListAdapter(this, this, gameList);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new SubActivityItemClickListener(this));

			if (packageReceiver == null)
			{
				packageReceiver = new PackageAddedReceiver(this);
				IntentFilter filter = new IntentFilter();
				filter.addAction("android.intent.action.PACKAGE_ADDED");
				filter.addDataScheme("package");
				registerReceiver(packageReceiver, filter);
			}
			if (downloadReceiver == null)
			{
				downloadReceiver = new PackageChangeReceiver(this);
				IntentFilter filter = new IntentFilter();
				// This branch's download receiver filters on a literal download-begin action,
				// while the primary branch uses BroadcastActions.CommentBroadcast; it only applies
				// if that receiver was not already registered.
				filter.addAction("com.duoku.action.download.begin");
				registerReceiver(downloadReceiver, filter);
			}
		}
	}

	// 在子线程中执行后台任务
	final void startBackgroundLoad()
	{
		// Runs SubActivityLoadRunnable on a new SubActivityThread, off the UI thread.
		Thread thread = new SubActivityThread(this, new SubActivityLoadRunnable(this));
		thread.start();
	}

	/**
	 * Appends secondaryResult like bindGameList does, but registers no receivers and sets no item
	 * click listener.
	 */
	final void refreshFromSecondary()
	{
		if (secondaryResult != null && secondaryResult.getApps().size() > 0)
		{
			gameList.addAll(secondaryResult.getApps());
			resultMap.putAll(secondaryResult.getAppMap());
			adapter = new AppListAdapter(this, this, gameList);
			listView.setAdapter(adapter);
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

	// 详情页返回后，根据游戏的状态开始下载、恢复下载或重新下载
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		if (intent != null)
		{
			// Extra key under which the returning screen passes the pending item's key.
			final String ROW_KEY = "arg2";
			// Only request code 1000 is handled here; every result, including one with a null
			// intent, still reaches super.
			if (1000 == requestCode)
			{
				String idx = intent.getStringExtra(ROW_KEY);
				GameItem item = (GameItem) pendingRequests.remove(idx);
				if (item != null)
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
						DownloadManager.startDownload(game, new SubActivityDownloadRetryListener(this, item));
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
							// The size is text; a non-numeric or null value makes parseLong throw
							// NumberFormatException, and the file size falls back to 0. For
							// example, "2048" gives 2048, "abc" gives 0.
							task.setFileSize(Long.parseLong(item.getSize()));
						}
						catch (NumberFormatException e)
						{
							task.setFileSize(0L);
						}
						DownloadManager.startDownload(task, new SubActivityDownloadListener(this, item));
						break;

					case 16:
						DownloadManager.resumeDownload(item.packageMode.downloadId, new SubActivityResumeListener(this, item));
						break;

					case 32:
						DownloadManager.restartDownload(item.packageMode.downloadId, new SubActivityRestartListener(this, item));
						break;
					}
			}
		}

		super.onActivityResult(requestCode, resultCode, intent);
	}

	// 点击游戏分类
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{

		case R.id.tv_title_more_games_act:
		case R.id.v_more_types_more_class_games: // 更多类型的父控件
		case R.id.iv_icon_more_types_more_class_games:
			// popupRoot is null when there were no category names, so the tap does nothing.
			if (popupRoot != null)
			{
				if (moreTypesPopup == null)
				{
					initMorePopup();
					// 会触发关闭popup事件，将图片变为展开更多分类样式
					moreTypesPopup.dismiss();
					// The popup sits 65 dp below the top: screenDensity * 65 / 160 in pixels, with
					// integer division, so at 480 dpi the offset is 195 px.
					moreTypesPopup.showAtLocation(titleLayout, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, screenDensity * 65 / DisplayMetrics.DENSITY_DEFAULT);
				}
				else
				{
					// A tap on a visible popup closes it; a tap on a hidden one opens it.
					if (!moreTypesPopup.isShowing())
					{
						moreTypesPopup.showAtLocation(titleLayout, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, screenDensity * 65 / DisplayMetrics.DENSITY_DEFAULT);
					}
					else
					{
						moreTypesPopup.dismiss();
					}
				}// if(moreTypesPopup == null)
				// The close arrow shows only while the popup is open; its dismiss listener sets the other one.
				if (moreTypesPopup.isShowing())
					moreIcon.setImageResource(R.drawable.icon_title_more_types_more_class_games_close);
			}// if(popupRoot != null)
			break;
		case R.id.network_error_loading_tv:
			// Retries loadData with the same category id only when the network is available;
			// otherwise a toast tells the user.
			if (NetworkUtils.isNetworkAvailable(getApplicationContext()))
			{
				loadData(categoryId);
			}
			else
			{
				ToastUtils.showToast(getApplicationContext(), getString(R.string.alert_network_inavailble));
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_class_games_activity);
		// 描述字体
		foregroundSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_diff_update_total_size_to_download));
		iconSpan = new ImageSpan(getApplicationContext(), R.drawable.icon_face);
		// 获取显示屏对象
		windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		// densityDpi is kept for the popup's vertical offset in onClick.
		screenDensity = metrics.densityDpi;
		// 获取游戏分类标题
		titleView = (TextView) findViewById(R.id.tv_title_more_games_act);
		String titleName = getIntent().getStringExtra("game_name");
		titleView.setText(titleName);// 游戏分类 的名字
		// 获取游戏分类的id
		categoryId = getIntent().getStringExtra("cid");
		// The title view's tag holds the category id.
		titleView.setTag(categoryId);// 设置cId
		gameInfos = (ArrayList) getIntent().getSerializableExtra("game_infos");
		gameNames = getIntent().getStringArrayListExtra("game_names");
		// Must run after gameNames is read from the intent.
		buildPopupMenu();// 创建的游戏分类下拉列表

		// 退出游戏子页面
		backLayout = (LinearLayout) findViewById(R.id.ll_iv_back_more_recommend_games_act);
		backLayout.setOnClickListener(new CloseClickListener(this));

		// 无数据时显示的view
		noDataView = findViewById(R.id.iv_load_no_data_view_loading);
		// 加载说明获取
		loadingView = findViewById(R.id.loading);

		// 网络错误提示
		networkErrorView = loadingView.findViewById(R.id.network_error_loading_tv);
		// 给网络错误提示添加重试监听
		networkErrorView.setOnClickListener(clickListener);

		// 获取加载进度时的 转动的圆圈样式
		loadingProgressView = loadingView.findViewById(R.id.network_loading_pb);
		loadingMoreLayout = (LinearLayout) findViewById(R.id.ll_loading_more_rd_games_act);
		listView = (CustomListView) findViewById(R.id.lv_more_recommend_games_act);
		// ------------------------------按钮------------------------------------------
		// 标题栏右侧的分类箭头按钮
		moreIcon = (ImageView) findViewById(R.id.iv_icon_more_types_more_class_games);
		moreIcon.setVisibility(View.VISIBLE);
		moreIcon.setOnClickListener(this);
		titleView.setOnClickListener(this);
		// 创建的游戏分类下拉列表
		moreTypesView = findViewById(R.id.v_more_types_more_class_games);
		moreTypesView.setOnClickListener(this);
		titleLayout = (LinearLayout) findViewById(R.id.ll_title);
		
		// Runs last because updateViewState uses loadingView and its children, which are only
		// found above.
		loadData(categoryId);

	}

	@Override
	protected void onDestroy()
	{
		if (moreTypesPopup != null)
			if (moreTypesPopup.isShowing())
				moreTypesPopup.dismiss();
		// Cleanup runs on its own TaskThread so onDestroy does not wait for it.
		Thread thread = new TaskThread(this, new ClearTasksRunnable(this));
		thread.start();
		// Each receiver is unregistered only if bindGameList registered it.
		if (packageReceiver != null)
			unregisterReceiver(packageReceiver);
		if (downloadReceiver != null)
			unregisterReceiver(downloadReceiver);
		super.onDestroy();
	}
}
