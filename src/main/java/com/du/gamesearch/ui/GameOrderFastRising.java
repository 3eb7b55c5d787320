/*
 * Shows a paged game list as a support Fragment. onCreateView inflates the root view, and
 * onActivityCreated then finds the loading, error and no-data views, shows the loading state and
 * requests page 1 of 20 entries through GameHallRequester. setupList adds the returned games to
 * the adapter and registers two broadcast receivers once. refreshPackages recomputes each item's
 * package state for the adapter. onActivityResult with request code 1000 takes an item out of the
 * static pendingIntents map and starts, resumes, restarts or re-downloads it, depending on its
 * package status.
 */
package com.du.gamesearch.ui;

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
import com.du.gamesearch.data.BaseResponse;
import com.du.gamesearch.data.SearchResponse;
import com.du.gamesearch.mode.DownloadTask;
import com.du.gamesearch.mode.GameInfo;
import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.mode.PackageMode;
import com.du.gamesearch.statistics.DownloadStatistics;
import com.du.gamesearch.tools.GameHallCallback;
import com.du.gamesearch.tools.GameHallRequester;
import com.du.gamesearch.ui.state.LoadState;
import com.du.gamesearch.view.CustomListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Most work runs through helper objects that each hold a reference to this fragment: callbacks,
 * listeners, receivers, threads and the handler.
 */
public class GameOrderFastRising extends Fragment implements GameHallCallback {

    /**
     * Starts as INVALID, which setLoadState has no case for, so an INVALID state would leave every
     * view as it is.
     */
    private LoadState state = LoadState.INVALID;
    private View noDataView;
    private View loadingContainer;
    private View loadingProgress;
    private View networkErrorView;

    /**
     * Set in onActivityCreated, so it points at the most recently created fragment of this class.
     */
    public static GameOrderFastRising instance;
    /**
     * Together with pageSize, the first request asks for page 1 with 20 entries.
     */
    int page = 1;
    int pageSize = 20;
    PackageAddedReceiver4 packageReceiver;
    DownloadStatusReceiver downloadReceiver;
    /**
     * Built with a reference to this fragment when the fragment is constructed.
     */
    public Handler uiHandler = new DownloadMessageHandler(this);
    /**
     * Grows on each successful setupList through addAll, so two pages of 20 games leave 40 items.
     */
    ArrayList<GameItem> items;
    HashMap extraMap;
    HashMap packageMap;
    SearchResponse pageResult;
    GameListAdapter adapter;
    static String defaultKey = "0";
    CustomListView listView;
    LinearLayout loadMoreLayout;
    private View rootView;
    /**
     * Both bitmaps start null and are decoded on the first call to their getter, then reused.
     */
    Bitmap underShadeBitmap, frontShadeBitmap;

    /**
     * Attached to both the error text and the loading container, so tapping either one triggers a
     * retry.
     */
    private View.OnClickListener retryClickListener = new RetryNetworkClickListener(this);

    /**
     * The collections are created up front so that setupList can merge into them straight away.
     */
    public GameOrderFastRising() {
        items = new ArrayList();
        extraMap = new HashMap();
        packageMap = new HashMap();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        instance = this;

        // rootView comes from onCreateView, so onCreateView must already have run; all four views
        // must be found before setLoadState, which touches each of them.
        noDataView = rootView.findViewById(R.id.iv_load_no_data_view_loading);
        loadingContainer = rootView.findViewById(R.id.loading);
        networkErrorView = loadingContainer.findViewById(R.id.network_error_loading_tv);
        networkErrorView.setOnClickListener(retryClickListener);
        loadingProgress = loadingContainer.findViewById(R.id.network_loading_pb);
        // The container only takes taps while setLoadState has made it clickable, which happens
        // only in FAILED.
        loadingContainer.setOnClickListener(retryClickListener);
        setLoadState(LoadState.LOADING);

        loadMoreLayout = (LinearLayout) rootView.findViewById(R.id.ll_loading_more_rd_games_act);

        // loadFirstPage sets LOADING again and then sends the request.
        loadFirstPage();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params from the XML root are not resolved against
        // the container.
        rootView = inflater.inflate(R.layout.application_best, null);

        return rootView;
    }

    @Override
    public void onDestroy() {

        // Starts a background thread with a GameCacheRefresher before the receivers are
        // unregistered.
        new GameOrderThread(this, new GameCacheRefresher(this)).start();

        // The receivers are non-null only after setupList registered them; getActivity() must
        // still be attached here.
        if (packageReceiver != null) {
            getActivity().unregisterReceiver(packageReceiver);
        }
        if (downloadReceiver != null) {
            getActivity().unregisterReceiver(downloadReceiver);
        }

        super.onDestroy();
    }

    /**
     * Stores the state, then maps it to view visibility. For example, FAILED hides the spinner,
     * shows the error text and makes the container clickable. SUCCEED and NONE hide the container
     * but leave the spinner and error text as they were.
     */
    void setLoadState(LoadState state) {
        this.state = state;
        switch (this.state) {
            case LOADING:
                loadingContainer.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.VISIBLE);
                networkErrorView.setVisibility(View.GONE);
                noDataView.setVisibility(View.GONE);
                loadingContainer.setClickable(false);
                break;
            case SUCCEED:
                loadingContainer.setVisibility(View.GONE);
                noDataView.setVisibility(View.GONE);
                loadingContainer.setClickable(false);
                break;
            case FAILED:
                loadingContainer.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
                networkErrorView.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
                loadingContainer.setClickable(true);
                break;
            case NONE:
                loadingContainer.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
                loadingContainer.setClickable(false);
                break;
            default:
                break;
        }
    }

    final void loadFirstPage() {

        setLoadState(LoadState.LOADING);
        // Requests the page held in page (1 at first) with pageSize (20) entries and type argument
        // 2, and hands the result to a GameListCallback2 built on this fragment.
        GameHallRequester.getInstance().requestPage(page, pageSize, 2, new GameListCallback2(this));
    }

    /**
     * This fragment is not the callback passed to requestPage in loadFirstPage, so these bodies do
     * nothing here.
     */
    @Override
    public void onSuccess(BaseResponse response) {
    }

    @Override
    public void onError(int errorCode, int messageId, int action, String info) {
    }

    /**
     * Each call finds the list view again, resets its status to normal and sets the load-more
     * listener. It adds data only when the fragment is attached and pageResult holds at least one
     * game, and then builds a new adapter over the shared items list.
     */
    final void setupList() {

        listView = (CustomListView) rootView.findViewById(R.id.lv_more_recommend_games_act);
        listView.setStatus(com.du.gamesearch.view.LoadState.normal);
        listView.setOnLoadMoreListener(new RetryBackListener(this));

        // A null or empty pageResult skips the adapter and the receivers entirely.
        if (this.getActivity() != null && pageResult != null && pageResult.getGames().size() > 0) {

            extraMap.putAll(pageResult.getGameMap());
            items.addAll(pageResult.getGames());


            adapter = new GameListAdapter(this, getActivity(), items);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new GameItemClickListener3(this));

            // Only packageReceiver is checked, so the download receiver is registered just once,
            // together with it.
            if (packageReceiver == null) {
                packageReceiver = new PackageAddedReceiver4(this);
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_PACKAGE_ADDED);
                // ACTION_PACKAGE_ADDED intents carry package: data, and an IntentFilter without a
                // matching data scheme would not match them.
                filter.addDataScheme("package");
                getActivity().registerReceiver(packageReceiver, filter);

                downloadReceiver = new DownloadStatusReceiver(this);
                IntentFilter filter2 = new IntentFilter();
                filter2.addAction(BroadcastActions.CommentBroadcast);
                getActivity().registerReceiver(downloadReceiver, filter2);
            }
        }
    }

    final void startPackageLoading() {

        // Runs a RankRequestTask on a GameOrderLoadThread and returns at once.
        Thread loadThread = new GameOrderLoadThread(this, new RankRequestTask(this));
        loadThread.start();
    }

    /**
     * Does nothing until setupList has created the adapter. For each item it builds a fresh
     * GameInfo from the item's fields, then calls notifyDataSetChanged once.
     */
    public void refreshPackages() {
        if (items != null && adapter != null) {
            for (Object objItem : items) {
                GameItem item = (GameItem) objItem;
                GameInfo gameInfo = new GameInfo();
                gameInfo.gameId = item.getGameId();
                gameInfo.packageName = item.getPackageName();
                gameInfo.versionName = item.getVersionName();
                gameInfo.versionCode = item.getVersionCode();
                gameInfo.downloadUrl = item.getDownloadUrl();

                item.gameInfo = gameInfo;

                HashMap map = DownloadManager.getPackageModes(item.gameInfo);
                // The lookup key is the same GameInfo object passed to getPackageModes; if the map
                // has no entry for it, HashMap.get returns null.
                item.packageMode = (PackageMode) map.get(item.gameInfo);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Static and shared by every instance; entries are keyed by the id string that comes back in
     * the result intent's "arg2" extra.
     */
    public static HashMap pendingIntents = new HashMap();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1000 with a non-null intent is handled; every result still reaches
        // super afterwards.
        if (data != null && 1000 == requestCode) {
            String pid = data.getStringExtra("arg2");
            // remove returns null for an unknown id, so each stored item is acted on at most once.
            GameItem item = (GameItem) pendingIntents.remove(pid);
            if (item != null) {
                // act on the current download state of the item's package
                switch (item.packageMode.status) {
                    // Status 0 builds a new task entirely from the item's own fields.
                    case 0:
                        final DownloadTask task = new DownloadTask();
                        task.setGameId(item.getGameId());
                        task.setDownloadUrl(item.getDownloadUrl());
                        task.setGameName(item.getGameName());
                        task.setPackageName(item.getPackageName());
                        task.setIconUrl(item.getIconUrl());
                        task.setExtra(item.getExtra());
                        task.setLabel(item.getLabel());
                        task.setVersionName(item.getVersionName());
                        task.setVersionCode(item.getVersionCode());
                        try {
                            // The size is text: "1048576" becomes 1048576L, while non-numeric or
                            // null text throws NumberFormatException and the size falls back to 0.
                            task.setFileSize(Long.parseLong(item.getSize()));
                        } catch (NumberFormatException e) {
                            task.setFileSize(0l);
                        }
                        DownloadManager.startDownload(task, new FastRisingDownloadResultCallback(this, item));
                        //添加统计
                        DownloadStatistics.reportDlFromHome(getActivity().getApplicationContext(), item.getGameName());
                        break;
                    case 16:
                        // Status 16 resumes, and status 32 restarts, the existing download found
                        // by packageMode.downloadId.
                        DownloadManager.resumeDownload(item.packageMode.downloadId, new FastRisingResumeCallback(this, item));
                        break;
                    case 32:
                        DownloadManager.restartDownload(item.packageMode.downloadId, new FastRisingRestartCallback(this, item));
                        break;
                    case 16384:
                        // Status 16384 takes the id, URL, package name, new version and total size
                        // from packageMode, and the name, icon, extra and label from the item.
                        final DownloadTask task2 = new DownloadTask();
                        task2.setGameId(item.packageMode.gameId);
                        task2.setDownloadUrl(item.packageMode.downloadUrl);
                        task2.setGameName(item.getGameName());
                        task2.setPackageName(item.packageMode.packageName);
                        task2.setIconUrl(item.getIconUrl());
                        task2.setExtra(item.getExtra());
                        task2.setLabel(item.getLabel());
                        task2.setVersionName(item.packageMode.newVersionName);
                        task2.setVersionCode(item.packageMode.newVersionCode);
                        task2.setFileSize(item.packageMode.totalSize);
                        Log.i("GameDownload", "download game name:" + item.getGameName());
                        DownloadManager.startDownload(task2, new FastRisingDownloadTaskCallback(this, item));
                        break;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public Bitmap getUnderShadeBitmap() {


        // getResources needs the fragment to be attached on this first call; later calls return
        // the cached bitmap.
        if (underShadeBitmap == null) {
            underShadeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_under_shade_game_list);
        }

        return underShadeBitmap;
    }

    public Bitmap getFrontShadeBitmap() {


        if (frontShadeBitmap == null) {
            frontShadeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_front_shade_game_list);
        }

        return frontShadeBitmap;
    }


}
