/*
 * Shows the games of one category in a paged list, with a dropdown popup for switching to another
 * category. onCreate reads the title, cid and category names from the intent, builds the popup,
 * wires the views and calls loadGames, which shows the loading state and sends a paged category
 * request with a TaskResultListener bound to this activity. refreshGameList copies gamePage and
 * extraGamePage into gameList and gameIcons, rebuilds the adapter, and registers the two broadcast
 * receivers once. onActivityResult turns a returned key into a download action for a game held in
 * pendingInstalls. onDestroy dismisses the popup, clears caches on a background thread and
 * unregisters any receivers that were registered.
 */
package com.du.gamesearch.ui;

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
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.du.gamesearch.R;
import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.broadcast.BroadcastActions;
import com.du.gamesearch.data.GameListResponse;
import com.du.gamesearch.mode.DownloadTask;
import com.du.gamesearch.mode.GameCategory;
import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.tools.GameHallRequester;
import com.du.gamesearch.tools.NetworkUtils;
import com.du.gamesearch.ui.state.LoadState;
import com.du.gamesearch.view.CustomListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MoreClassGameActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout backLayout;
	TextView titleView;
	private View noDataLoadingView;
	private View loadingView;
	private View  networkErrorView;
	private View loadingProgressView;
	ImageView moreTypesIcon;
	private View moreTypesView;
	
	PopupWindow moreTypesPopup;
	
	private LinearLayout titleLayout;
	LinearLayout loadingMoreLayout;

	CustomListView gameListView;

	/**
	 * Id returned by requestByCategory; each call to loadGames overwrites it.
	 */
	int requestId;
	/**
	 * Both sent with every category request; refreshGameList compares a page's size to the literal
	 * 20, not to this field.
	 */
	int pageIndex = 1;
	int pageSize = 20;
	GameListResponse gamePage;
	GameListResponse extraGamePage;
	ForegroundColorSpan highlightSpan;
	ImageSpan faceSpan;

	Handler handler = new DownloadStatusHandler3(this);
	MoreGamesAdapter gameAdapter;
	ArrayList<GameItem> gameList = new ArrayList<GameItem>();
	// 缓存的图片
	Map gameIcons = Collections.synchronizedMap(new HashMap());
	HashMap cacheMap = new HashMap();
	/**
	 * Keyed by the string that comes back as "arg2" in onActivityResult; remove() looks the game
	 * up and drops it at once, so a repeated result with the same key does nothing.
	 */
	HashMap pendingInstalls = new HashMap();

	private WindowManager windowManager;

	private int screenDensityDpi;

	PackageAddedReceiver7 packageReceiver;
	PackageStatusReceiver downloadReceiver;
    
	String cid; 
	String pageTitle;
	//类型选择框
	LinearLayout popupView;
	LinearLayout popupContainer;
	ArrayList<GameCategory> gameInfos;
	ArrayList gameNames;
	
	Bitmap frontShade;
	Bitmap underShade;
	
	/**
	 * networkErrorView and loadingProgressView sit inside loadingView, so SUCCEED and NONE hide
	 * them by hiding their container and leave their own visibility as it was.
	 */
	void showState(LoadState state) {
		switch (state) {
		case LOADING:
			loadingView.setVisibility(View.VISIBLE);
			loadingProgressView.setVisibility(View.VISIBLE);
			networkErrorView.setVisibility(View.GONE);
			noDataLoadingView.setVisibility(View.GONE);
			break;

		case SUCCEED:
			loadingView.setVisibility(View.GONE);
			noDataLoadingView.setVisibility(View.GONE);
			break;

		case FAILED:
			loadingView.setVisibility(View.VISIBLE);
			loadingProgressView.setVisibility(View.GONE);
			networkErrorView.setVisibility(View.VISIBLE);
			noDataLoadingView.setVisibility(View.GONE);
			break;

		case NONE:
			loadingView.setVisibility(View.GONE);
			noDataLoadingView.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Always asks for the page in pageIndex; onCreate and the retry button both pass cid as the
	 * category.
	 */
	void loadGames(String category_name) {
		
		showState(LoadState.LOADING);
	    requestId = GameHallRequester.getInstance().requestByCategory(pageIndex, pageSize, category_name, new TaskResultListener(this));
	}
	
	/**
	 * Fills the popup top, middle, bottom: for names [A, B, C, D], A goes into the top row already
	 * in the popup layout, B and C get inflated middle rows, and D goes into the bottom row. With
	 * one name, no middle rows are added and that name fills both top and bottom.
	 */
	private void buildPopupMenu(){
		if(gameNames != null && gameNames.size() > 0){
			popupView = (LinearLayout)View.inflate(this, R.layout.popup_menu_more_class_games, null);
			popupContainer = (LinearLayout)popupView.findViewById(R.id.content);
			CategoryClickListener listener = new CategoryClickListener(this);
			
			int size = 0;
			if(size < gameNames.size()){
				TextView tv = (TextView)popupContainer.findViewById(R.id.tv_item_top_popup_more_class_games);
				tv.setText((CharSequence)gameNames.get(size));
				tv.setTag(gameNames.get(size));
				// Each row is tagged with its name, so the one shared CategoryClickListener can
				// tell which row was tapped.
				tv.setOnClickListener(listener);
			}
			// Covers indices 1 to size-2; the last name is kept for the bottom row.
			for(size = 1;size < gameNames.size()-1;size++){
				View v = View.inflate(this, R.layout.item_middle_popup_menu_more_class_games, null);
				TextView tv = (TextView)v.findViewById(R.id.tv_item_middle_popup_more_class_games);
				tv.setText((CharSequence)gameNames.get(size));
				tv.setTag(gameNames.get(size));
				tv.setOnClickListener(listener);
				popupContainer.addView(v);
			}
			
			
			// Passing popupContainer as root attaches the bottom row, which is why the
			// findViewById on the container just below finds it.
			View.inflate(this, R.layout.item_bottom_popup_menu_more_class_games, popupContainer);
			TextView tv = (TextView)popupContainer.findViewById(R.id.tv_item_bottom_popup_more_class_games);
			tv.setText((CharSequence)gameNames.get(gameNames.size() - 1));
			tv.setTag(gameNames.get(gameNames.size() - 1));
			tv.setOnClickListener(listener);
		}
	}
	
	/**
	 * Built only once; later opens reuse the same window. It wraps popupView, so it needs
	 * buildPopupMenu to have run first.
	 */
	private void initPopupWindow() {
		
		if(moreTypesPopup == null){
			moreTypesPopup = new PopupWindow(popupView,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			// 设置允许在外点击消失
			moreTypesPopup.setOutsideTouchable(true);

			// A fully transparent background, set together with outside-touchable, so a tap
			// outside the popup closes it.
			ColorDrawable dw = new ColorDrawable(0);
			moreTypesPopup.setBackgroundDrawable(dw);

			// 使其聚集
			moreTypesPopup.setFocusable(true);
			
			moreTypesPopup.setOnDismissListener(new PopupDismissListener(this));
		}
		
	}
	
	
	
	/**
	 * Footer status follows the first page's size: exactly 20 games leaves load-more on, and any
	 * other count, say 13, marks the list finished.
	 */
	final void refreshGameList() {

		gameListView.setOnLoadMoreListener(new BackPressListener2(this));

		if (gamePage != null) {
			if (gamePage.getGames().size() == 20) {
				gameListView.setStatus(com.du.gamesearch.view.LoadState.normal);
			} else {
				gameListView.setStatus(com.du.gamesearch.view.LoadState.finished);
			}

			if (gamePage.getGames().size() > 0) {

				// The first page replaces what was listed, while extraGamePage below is appended
				// after it and the adapter is rebuilt over the whole list.
				if (gameIcons != null) {
					gameIcons.clear();
				}
				if (gameList != null) {
					gameList.clear();
				}

				gameIcons.putAll(gamePage.getGameMap());
				gameList.addAll(gamePage.getGames());

				gameAdapter = new MoreGamesAdapter(MoreClassGameActivity.this,
						MoreClassGameActivity.this, gameList);
				gameListView.setAdapter(gameAdapter);

				gameListView
						.setOnItemClickListener(new GameItemClickListener6(MoreClassGameActivity.this));

				// 注册接收广播的对象
				if (packageReceiver == null) {

					packageReceiver = new PackageAddedReceiver7(MoreClassGameActivity.this);
					IntentFilter filter = new IntentFilter();
					filter.addAction(Intent.ACTION_PACKAGE_ADDED);
					// Package-added broadcasts carry a "package:" data URI, so the filter must
					// name that scheme or it matches none of them.
					filter.addDataScheme("package");

					registerReceiver(packageReceiver, filter);

				}

				if (downloadReceiver == null) {
					downloadReceiver = new PackageStatusReceiver(MoreClassGameActivity.this);

					IntentFilter filter = new IntentFilter();
					filter.addAction(BroadcastActions.CommentBroadcast);
					registerReceiver(downloadReceiver, filter);

				}
			}
		}

		if (extraGamePage != null) {
			if (extraGamePage.getGames().size() > 0) {
				gameIcons.putAll(extraGamePage.getGameMap());
				gameList.addAll(extraGamePage.getGames());

				gameAdapter = new MoreGamesAdapter(MoreClassGameActivity.this,
						MoreClassGameActivity.this, gameList);

				gameListView.setAdapter(gameAdapter);

				gameListView
						.setOnItemClickListener(new GameItemClickListenerAlt(MoreClassGameActivity.this));

				// 注册接收广播的对象
				if (packageReceiver == null) {

					packageReceiver = new PackageAddedReceiver7(MoreClassGameActivity.this);
					IntentFilter filter = new IntentFilter();
					filter.addAction(Intent.ACTION_PACKAGE_ADDED);
					filter.addDataScheme("package");

					registerReceiver(packageReceiver, filter);

				}

				if (downloadReceiver == null) {
					downloadReceiver = new PackageStatusReceiver(MoreClassGameActivity.this);

					IntentFilter filter = new IntentFilter();
					// Whichever branch first registers downloadReceiver fixes the action it
					// listens to, because later calls skip registration.
					filter.addAction("com.duoku.action.download.begin");
					registerReceiver(downloadReceiver, filter);

				}

			}
		}
	}

	/**
	 * Runs LoadGamesRunnable on its own thread, off the UI thread.
	 */
	final void loadGameData() {
		Thread thread = new GameListThread2(MoreClassGameActivity.this,
				new LoadGamesRunnable(MoreClassGameActivity.this));
		thread.start();
	}
	
	/**
	 * Decoded on the first call and kept, so later calls return the same Bitmap.
	 */
	public Bitmap getFrontShade(){
		
		if(frontShade == null){
			frontShade = BitmapFactory.decodeResource(getResources(), R.drawable.icon_front_shade_game_list);
		}
		return frontShade;
	}
	
	public Bitmap getUnderShade(){
		
		if(underShade == null){
			underShade = BitmapFactory.decodeResource(getResources(), R.drawable.icon_under_shade_game_list);
		}
		return underShade;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	    // Only request code 1000 with result data is handled; "arg2" is the key into
	    // pendingInstalls.
	    if (data != null && 1000 == requestCode) {
            final String result = data.getStringExtra("arg2");
            GameItem index = (GameItem) pendingInstalls.remove(result);
            if(index != null){
            	// Status 16 resumes and 32 restarts the existing download by its id; 0 starts a
            	// new task from the list item's fields, 16384 starts one from packageMode's
            	// fields, and any other status does nothing.
            	switch(index.packageMode.status){
            	case 16:
					DownloadManager.resumeDownload(index.packageMode.downloadId, new ResumeDownloadListener(
					        MoreClassGameActivity.this, index));
					break;
					
				case 0:
					DownloadTask task2 = new DownloadTask();
				    task2.setPackageName(index.getPackageName());
				    task2.setVersionName(index.getVersionName());
				    task2.setGameName(index.getGameName());
				    task2.setDownloadUrl(index.getDownloadUrl());
				    task2.setIconUrl(index.getIconUrl());
				    task2.setGameId(index.getGameId());
				    task2.setVersionCode(index.getVersionCode());
				    task2.setExtra(index.getExtra());
					// A size that will not parse, such as null or "abc", gives 0, so the task
					// still starts, with an unknown size.
					long expectGameSize = 0;
					try{
					    expectGameSize = Long.parseLong(index.getSize());
				    }
				    catch(NumberFormatException e){
				    	expectGameSize = 0L;
				    }
				    task2.setFileSize(expectGameSize);
			        DownloadManager.startDownload(task2, new DownloadResultListener4(MoreClassGameActivity.this, index)); 
			        	
					break;
					
				case 16384:
					DownloadTask task = new DownloadTask();
				    task.setPackageName(index.packageMode.packageName);
				    task.setVersionName(index.packageMode.newVersionName);
				    task.setGameName(index.getGameName());
				    task.setDownloadUrl(index.packageMode.downloadUrl);
				    task.setIconUrl(index.getIconUrl());
				    task.setGameId(index.getGameId());
				    task.setVersionCode(index.getVersionCode());
					task.setExtra(index.packageMode.extra);
				    task.setFileSize(index.packageMode.totalSize);
                    Log.i("dev", "download game name:" + index.getGameName());
                    
                    DownloadManager.startDownload(task, new DownloadStatusListener(MoreClassGameActivity.this, index));
                    break;
                    
				case 32:
	                DownloadManager.restartDownload(index.packageMode.downloadId,new DownloadResultListener5(MoreClassGameActivity.this, index));
					break;
				}
            }
        }
	    
		// Reached for every request code, whether or not the branch above ran.
		super.onActivityResult(requestCode, resultCode, data);
	}

    @Override
    public void onClick(View v) {

    	switch(v.getId()){
    	// The title, the arrow icon and the area beside it all toggle the popup, but only once
    	// buildPopupMenu has made popupView, which needs at least one category name.
    	case R.id.tv_title_more_games_act:
    	case R.id.iv_icon_more_types_more_class_games:
    	case R.id.v_more_types_more_class_games:
    		if(popupView != null){
    			
    			if(moreTypesPopup == null){
    				initPopupWindow();
    				moreTypesPopup.dismiss();
    				// The y offset is 65 dp turned into pixels: at 480 dpi, 65 * 480 / 160 = 195.
    				// Multiplying before dividing keeps integer precision.
    				moreTypesPopup.showAtLocation(titleLayout, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 65 * screenDensityDpi / 160);
    			}
    			else if( !moreTypesPopup.isShowing()){
    				moreTypesPopup.showAtLocation(titleLayout, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,  65 * screenDensityDpi / 160);
    			}
    			else{
    				moreTypesPopup.dismiss();
    			}
    			
    			// The close arrow shows only while the popup is open; its dismiss listener sets the other one.
    			if (moreTypesPopup.isShowing())
    				moreTypesIcon.setImageResource(R.drawable.icon_title_more_types_more_class_games_close);
    		}
			break;
    	case R.id.network_error_loading_tv:
 				// Retries reload only when the network is up; otherwise the error view stays and a
 				// toast is shown.
 				if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
 					loadGames(cid);
 					} else {
 						ToastUtils.showToast(
 								getApplicationContext(),
 								getString(R.string.alert_network_inavailble));
 						}
 			break;
    	}
    	
       
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.more_class_games_activity);

        highlightSpan = new ForegroundColorSpan(getResources().getColor(
				R.color.color_diff_update_total_size_to_download));

		faceSpan = new ImageSpan(getApplicationContext(), R.drawable.icon_face);

		// 计算屏幕的密度
		windowManager = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);

		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		// Kept for the dp-to-pixel popup offset in onClick.
		screenDensityDpi = dm.densityDpi;
		
		titleView = (TextView) findViewById(R.id.tv_title_more_games_act);
		String name = getIntent().getStringExtra("game_name");
		
		titleView.setText(name);
		cid = getIntent().getStringExtra("cid");
		titleView.setTag(cid);
		gameInfos = (ArrayList)getIntent().getSerializableExtra("game_infos");
		// Must be read before buildPopupMenu, which builds nothing while this is null or empty.
		gameNames =  getIntent().getStringArrayListExtra("game_names");
		buildPopupMenu();

		backLayout = (LinearLayout) findViewById(R.id.ll_iv_back_more_recommend_games_act);

		backLayout.setOnClickListener(new FinishClickListener(this));

		noDataLoadingView = findViewById(R.id.iv_load_no_data_view_loading);
		loadingView = findViewById(R.id.loading);
		
		// Looked up inside loadingView, which is what lets showState hide them through their
		// container.
		networkErrorView = loadingView.findViewById(R.id.network_error_loading_tv);
		networkErrorView.setOnClickListener(this);
		
		loadingProgressView = loadingView.findViewById(R.id.network_loading_pb);
		
		loadingMoreLayout = (LinearLayout) findViewById(R.id.ll_loading_more_rd_games_act);
		gameListView = (CustomListView) findViewById(R.id.lv_more_recommend_games_act);

		moreTypesIcon = (ImageView)findViewById(R.id.iv_icon_more_types_more_class_games);
		moreTypesIcon.setVisibility(View.VISIBLE);
		moreTypesIcon.setOnClickListener(this);

		titleView.setOnClickListener(this);
		
		moreTypesView = findViewById(R.id.v_more_types_more_class_games);
		moreTypesView.setOnClickListener(this);
		
		titleLayout = (LinearLayout)findViewById(R.id.ll_title);
		
		loadGames(cid);
    }
    
    @Override
    protected void onDestroy() {
    	// 如果popupmenu可见，首先消失
    	if(moreTypesPopup != null && moreTypesPopup.isShowing()){
			moreTypesPopup.dismiss();
		}
    	
    	// Cache clearing runs on a separate thread so onDestroy does not wait for it.
    	Thread thread = new BackgroundThread(this, new CacheClearer(this));
    	thread.start();
    	
    	if (packageReceiver != null) {
    		unregisterReceiver(packageReceiver);
    		}

		if (downloadReceiver != null) {
			unregisterReceiver(downloadReceiver);
		}
    	
        super.onDestroy();
    }
}
