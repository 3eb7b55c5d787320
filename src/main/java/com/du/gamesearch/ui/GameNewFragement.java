/*
 * Loads a ranked game list from the requester into a custom list view with per-item download
 * actions. onActivityCreated calls loadFirstPage, which shows the loading state and requests page
 * 1 of 20. bindList appends a response's games, attaches each to its package state from
 * DownloadManager, rebuilds the adapter and registers two broadcast receivers once. setState
 * switches among the loading, error and empty views. onActivityResult starts, resumes or restarts
 * a download for an item waiting in the static pendingItems map. onDestroy cancels the open
 * request, starts a worker thread and unregisters the receivers.
 */
package com.du.gamesearch.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.du.gamesearch.R;
import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.app.PackageListener;
import com.du.gamesearch.broadcast.BroadcastActions;
import com.du.gamesearch.data.GameListResponse;
import com.du.gamesearch.mode.DownloadTask;
import com.du.gamesearch.mode.GameInfo;
import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.mode.PackageMode;
import com.du.gamesearch.statistics.DownloadStatistics;
import com.du.gamesearch.tools.GameHallRequester;
import com.du.gamesearch.ui.state.LoadState;
import com.du.gamesearch.view.CustomListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class GameNewFragement extends BaseFragment
{
	private View rootView;
    CustomListView listView;
    
	DownloadListAdapter adapter;
	/**
	 * Accumulates across bindList calls, so later pages are appended to earlier ones.
	 */
	ArrayList<GameItem> games = new ArrayList<GameItem>();
	GameListResponse gameListResult;
	HashMap packageMap = new HashMap();
	/**
	 * Paging parameters for the rank request: page numbers start at 1, 20 games per page.
	 */
	int page = 1;
	int pageSize = 20;
	private View noDataView;
    private View loadingView;
    private View networkErrorView;
    private View networkLoadingView;
    private GameListResponse loadedResult;
    /**
     * INVALID has no case in setState, so it only records that no load has run yet.
     */
    private LoadState state = LoadState.INVALID;
    private View.OnClickListener retryListener = new NewRetryClickListener(this);
    public Handler handler = new DownloadHandler(this);
    HashMap<String, PackageListener> itemMap = new HashMap<String, PackageListener>();
    LinearLayout loadMoreLayout;
    GameStatusReceiver downloadReceiver;
    PackageAddedReceiver3 packageReceiver;
    /**
     * 0 means no request is outstanding; onDestroy cancels only a non-zero id.
     */
    int requestId;
    Bitmap frontShade;
    Bitmap underShade;
    
    /**
     * Decoded on first use and cached, so later calls return the same Bitmap. The same applies to
     * getUnderShade.
     */
    public Bitmap getFrontShade()
	{
		if(frontShade == null)
			frontShade = BitmapFactory.decodeResource(getResources(), R.drawable.icon_front_shade_game_list);
		return frontShade;
	}
    public Bitmap getUnderShade()
	{
		if(underShade == null)
			underShade = BitmapFactory.decodeResource(getResources(), R.drawable.icon_under_shade_game_list);
		return underShade;
	}
	/**
	 * Does nothing before onCreateView sets rootView. The list view is looked up again on every
	 * call. A null result only resets the list status and the load-more listener.
	 */
	void bindList(GameListResponse result) {
        if (rootView != null)
        {
        	listView = (CustomListView)rootView.findViewById(R.id.gv_game_new_activity);
        	listView.setStatus(com.du.gamesearch.view.LoadState.normal);
        	listView.setOnLoadMoreListener(new BackPressHandler(this));
            if (result != null) {
                this.loadedResult = result;
                for (Iterator it = result.getGames().iterator(); it.hasNext();) {
                	GameItem item = (GameItem)it.next();
                    // A fresh GameInfo carries the item's id, package, icon, md5 and version.
                    // packageMode is that GameInfo's entry in the map from DownloadManager, or
                    // null if it has none.
                    item.gameInfo = new GameInfo();
                    item.gameInfo.gameId = item.getGameId();
                    item.gameInfo.packageName = item.getPackageName();
                    item.gameInfo.iconUrl = item.getIconUrl();
                    item.gameInfo.md5 = item.getMd5();
                    item.gameInfo.versionName = item.getVersionName();
                    HashMap map = DownloadManager.getPackageModes(item.gameInfo);
                    item.packageMode = (PackageMode) map.get(item.gameInfo);
                }
                packageMap.putAll(result.getGameMap());
                // The adapter is recreated over the whole accumulated list, not only the new page.
                games.addAll(result.getGames());
                listView.setOnItemClickListener(new GameItemClickListener(this));
        		adapter = new DownloadListAdapter(this,getActivity(),games);
        		listView.setAdapter(adapter);
        		listView.setVisibility(View.VISIBLE);
                // The packageReceiver null check guards both registrations, so each receiver is
                // registered at most once. The "package" data scheme is required because
                // package-added broadcasts carry package: URIs.
                if (packageReceiver == null) {
                    packageReceiver= new PackageAddedReceiver3(this);
                    IntentFilter packageIntent = new IntentFilter();
                    packageIntent.addAction(Intent.ACTION_PACKAGE_ADDED);
                    packageIntent.addDataScheme("package");
                    getActivity().registerReceiver(packageReceiver, packageIntent);
                    downloadReceiver = new GameStatusReceiver(this);
                    IntentFilter intent = new IntentFilter();
                    intent.addAction(BroadcastActions.CommentBroadcast);
                    getActivity().registerReceiver(downloadReceiver, intent);
                }
            }
        }
    }
    /**
     * Does nothing before bindList has created the adapter. Rebuilds the GameInfo and package
     * state of every loaded game, then redraws the list.
     */
    public void refreshList()
    {
    	if(games == null || adapter == null)
    		return;
        for (Iterator it = games.iterator(); it.hasNext();) {
        	GameItem item = (GameItem)it.next();
            item.gameInfo = new GameInfo();
            item.gameInfo.gameId = item.getGameId();
            item.gameInfo.packageName = item.getPackageName();
            item.gameInfo.iconUrl = item.getIconUrl();
            item.gameInfo.md5 = item.getMd5();
            item.gameInfo.versionName = item.getVersionName();
            HashMap map = DownloadManager.getPackageModes(item.gameInfo);
            item.packageMode = (PackageMode) map.get(item.gameInfo);
        }
        adapter.notifyDataSetChanged();
    }
	/**
	 * Must run after onCreateView, since it dereferences the views found there. Only FAILED makes
	 * the loading container clickable, so tapping it retries. SUCCEED hides the container without
	 * resetting its inner spinner or error text. INVALID falls to default and changes only the
	 * field.
	 */
	void setState(LoadState newState) {
		this.state  = newState;
        switch (newState) {
            case LOADING:
                loadingView.setVisibility(View.VISIBLE);
                networkLoadingView.setVisibility(View.VISIBLE);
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
                networkLoadingView.setVisibility(View.GONE);
                networkErrorView.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
                loadingView.setClickable(true);
                break;
            case NONE: // 数据为空
                loadingView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
                loadingView.setClickable(false);
                break;
            default:
                break;
        }
    }
	
	final void loadFirstPage()
	{
		setState(LoadState.LOADING);
		// The id is kept so onDestroy can cancel the request.
		requestId = GameHallRequester.getInstance().requestRankPage(new PackageListCallback(this),page,pageSize);
	}
	
	final void loadLocalPackages()
	{
		// Each call starts a new thread.
		new FragmentLoaderThread(this,new GameListLoadTask(this)).start();
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
      rootView =  inflater.inflate(R.layout.game_new_activity,null);
      noDataView = rootView.findViewById(R.id.iv_load_no_data_view_loading);
      loadingView = rootView.findViewById(R.id.loading);
      networkErrorView = loadingView.findViewById(R.id.network_error_loading_tv);
      // Retry is reachable both from the error text and from the container, which is clickable
      // only in FAILED.
      networkErrorView.setOnClickListener(this.retryListener);
      networkLoadingView = loadingView.findViewById(R.id.network_loading_pb);
      loadingView.setOnClickListener(this.retryListener);
      loadMoreLayout = (LinearLayout)rootView.findViewById(R.id.ll_loading_more_rd_games_act);
      // The fragment starts in the loading state before any request is made.
      setState(LoadState.LOADING);
      return rootView;
    }
	
	/**
	 * Static, so it is shared by every instance and outlives any single fragment. Entries are
	 * keyed by the "arg2" string of the result intent.
	 */
	public static HashMap pendingItems = new HashMap();
	
	@Override
	public void onActivityResult(int requestCode, int resultCode,Intent data) {
		if(data != null && 1000 == requestCode)
		{
			String stringExtra = data.getStringExtra("arg2");
			// Removing the entry means each pending item is acted on at most once per result.
			GameItem item = (GameItem)pendingItems.remove(stringExtra);
			if(item != null)
			{
				// start, resume or restart the download depending on the package state
				int dlType = item.packageMode.status;
	            // Status 0 builds a task from the item's own fields. Status 16 resumes and 32
	            // restarts the existing download by id. Status 16384 builds a task mainly from
	            // packageMode fields. Any other status does nothing.
	            switch(dlType)
	            {
		            case 0:
		                DownloadTask task = new DownloadTask();
		                task.setGameId(item.getGameId());
		                task.setVersionName(item.getVersionName());
		                task.setGameName(item.getGameName());
		                task.setPackageName(item.getPackageName());
		                task.setPackageMode(item.packageMode);
		                task.setDownloadUrl(item.getDownloadUrl());
		                task.setSourceType(item.getSourceType());
		                task.setIconUrl(item.getIconUrl());
		                task.setMd5(item.getMd5());
		                
		                try {
		                	// Long.parseLong throws NumberFormatException for null or non-numeric
		                	// text, so such sizes become 0.
		                	task.setFileSize(Long.parseLong(item.getSize()));
		                } catch(NumberFormatException e) {
		                	task.setFileSize(0L);
		                }
		                
		                DownloadManager.startDownload(task,new DownloadFailedListener(this, item));
		                DownloadStatistics.reportDlFromHome(getActivity().getApplicationContext(), item.getGameName());
		                break;
		            case 16:
		            	DownloadManager.resumeDownload(item.packageMode.downloadId, new ResumeFailedListener(this, item));
		                break;
		            case 32:
		            	DownloadManager.restartDownload(item.packageMode.downloadId, new RestartFailedListener(this, item));
		                break;
		            // Version, package name, icon and size come from packageMode. Source type is
		            // set twice, and the packageMode value set last wins.
		            case 16384:
		                DownloadTask task2 = new DownloadTask();
		                task2.setGameId(item.packageMode.gameId);
		                task2.setVersionName(item.packageMode.newVersionName);
		                task2.setGameName(item.getGameName());
		                task2.setPackageName(item.packageMode.packageName);
		                task2.setPackageMode(item.packageMode);
		                task2.setDownloadUrl(item.getDownloadUrl());
		                task2.setSourceType(item.getSourceType());
		                
		                task2.setIconUrl(item.packageMode.iconUrl);
		                task2.setSourceType(item.packageMode.sourceType);
		                task2.setFileSize(item.packageMode.totalSize);
		                Log.i("jdoe","download game name:"+item.getGameName());
		    			DownloadManager.startDownload(task2,new DownloadFailedAltListener(this, item));
		                break;
		            default:
		                break;
	            }
			}
		}
		// Reached for every request code, after any handling above.
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first page is requested here, once the host activity exists.
		loadFirstPage();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onDestroy() {
		// Only a request that was actually issued is cancelled.
		if(requestId != 0)
		{
			GameHallRequester.getInstance().cancelRequest(requestId);
		}
		// A new worker thread runs the cancel task on every destroy.
		new FragmentWorkerThread(this,new CancelDownloadsTask(this)).start();
		// Both receivers are unregistered before super.onDestroy, while getActivity() still
		// returns the host.
		if(packageReceiver != null)
			getActivity().unregisterReceiver(packageReceiver);
		if(downloadReceiver != null)
			getActivity().unregisterReceiver(downloadReceiver);
		super.onDestroy();
	}
}
