/*
 * Shows a second paged game list as a support Fragment, built the same way as GameOrderFastRising
 * but with its own helper classes and request type argument 1. onCreateView must inflate the root
 * before onActivityCreated finds the status views, shows loading and requests page 1 of 20
 * entries. setupList appends the returned games to a HotGameAdapter and registers the
 * package-added and download broadcast receivers once. refreshPackages rebuilds each item's
 * GameInfo and PackageMode. onActivityResult acts on items parked in the static pendingIntents
 * map.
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
 * The listeners, receivers, threads, handler and callbacks are separate objects that each hold
 * this fragment.
 */
public class GameOrderHot extends Fragment implements GameHallCallback {

    /**
     * INVALID has no case in setLoadState, so it changes no view until another state is set.
     */
    private LoadState state = LoadState.INVALID;
    private View noDataView;
    private View loadingContainer;
    private View loadingProgress;
    private View networkErrorView;

    /**
     * Overwritten in onActivityCreated by each new fragment of this class.
     */
    public static GameOrderHot instance;
    /**
     * Paging starts at page 1 with 20 entries per request.
     */
    int page = 1;
    int pageSize = 20;
    PackageAddedReceiver5 packageReceiver;
    DownloadStatusReceiver2 downloadReceiver;
    /**
     * A DownloadStatusHandler tied to this fragment, created when the fragment is constructed.
     */
    public Handler uiHandler = new DownloadStatusHandler(this);
    /**
     * A raw list of GameItem objects; refreshPackages casts each element back to GameItem.
     */
    ArrayList items;
    HashMap extraMap;
    HashMap packageMap;
    SearchResponse pageResult;
    HotGameAdapter adapter;
    static String defaultKey = "0";
    CustomListView listView;
    LinearLayout loadMoreLayout;
    private View rootView;
    /**
     * Both bitmaps start null and are decoded on the first call to their getter.
     */
    Bitmap underShadeBitmap, frontShadeBitmap;


    /**
     * Shared by the error text and the loading container, so either tap triggers a retry.
     */
    private View.OnClickListener retryClickListener = new RetryClickListener2(this);

    public GameOrderHot() {
        items = new ArrayList();
        extraMap = new HashMap();
        packageMap = new HashMap();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        instance = this;

        // The views must be found before setLoadState runs, because each state touches them;
        // rootView is set by onCreateView.
        noDataView = rootView.findViewById(R.id.iv_load_no_data_view_loading);
        loadingContainer = rootView.findViewById(R.id.loading);
        networkErrorView = loadingContainer.findViewById(R.id.network_error_loading_tv);
        networkErrorView.setOnClickListener(retryClickListener);
        loadingProgress = loadingContainer.findViewById(R.id.network_loading_pb);
        // The container reacts to taps only while setLoadState has made it clickable, which
        // happens only in FAILED.
        loadingContainer.setOnClickListener(retryClickListener);
        setLoadState(LoadState.LOADING);

        loadMoreLayout = (LinearLayout) rootView.findViewById(R.id.ll_loading_more_rd_games_act);

        // loadFirstPage shows LOADING again and sends the request.
        loadFirstPage();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so XML root layout params are not applied against the
        // container.
        rootView = inflater.inflate(R.layout.application_best, null);

        return rootView;
    }

    @Override
    public void onDestroy() {

        // Starts a HotRefreshThread with a CacheFlushRunnable before the receivers are
        // unregistered.
        new HotRefreshThread(this, new CacheFlushRunnable(this)).start();

        // The receiver fields stay null unless setupList created them.
        if (packageReceiver != null) {
            getActivity().unregisterReceiver(packageReceiver);
        }
        if (downloadReceiver != null) {
            getActivity().unregisterReceiver(downloadReceiver);
        }

        super.onDestroy();
    }

    /**
     * Stores the state and sets visibility for it. In FAILED the spinner is hidden, the error text
     * is shown and the container becomes clickable. SUCCEED and NONE hide the container without
     * resetting the spinner or error text.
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
        // Sends page (1 at first) with pageSize (20) and type argument 1; the reply goes to a
        // PackageListCallback2 holding this fragment.
        GameHallRequester.getInstance().requestPage(page, pageSize, 1, new PackageListCallback2(this));
    }

    /**
     * requestPage is given a separate callback object, so these empty interface methods do nothing
     * in this flow.
     */
    @Override
    public void onSuccess(BaseResponse response) {
    }

    @Override
    public void onError(int errorCode, int messageId, int action, String info) {
    }

    /**
     * Each call resets the list view's status and load-more listener. Games are added only when
     * pageResult holds at least one, and each such call wraps the growing items list in a new
     * adapter.
     */
    final void setupList() {

        listView = (CustomListView) rootView.findViewById(R.id.lv_more_recommend_games_act);
        listView.setStatus(com.du.gamesearch.view.LoadState.normal);
        listView.setOnLoadMoreListener(new ReloadBackListener(this));

        // Unlike the receiver registration below, this branch does not check that the fragment is
        // attached before creating the adapter.
        if (pageResult != null && pageResult.getGames().size() > 0) {

            extraMap.putAll(pageResult.getGameMap());
            items.addAll(pageResult.getGames());


            adapter = new HotGameAdapter(this, getActivity(), items);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new ItemClickListener2(this));

            // The null check on packageReceiver alone keeps both receivers from being created
            // twice.
            if (packageReceiver == null) {
                packageReceiver = new PackageAddedReceiver5(this);
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_PACKAGE_ADDED);
                // ACTION_PACKAGE_ADDED intents carry package: data, which the filter must name in
                // order to match them.
                filter.addDataScheme("package");
                // Each registration is skipped when the fragment is detached, but the receiver is
                // still stored in its field.
                if (this.getActivity() != null)
                    getActivity().registerReceiver(packageReceiver, filter);

                downloadReceiver = new DownloadStatusReceiver2(this);
                IntentFilter filter2 = new IntentFilter();
                filter2.addAction(BroadcastActions.CommentBroadcast);
                if (this.getActivity() != null)
                    getActivity().registerReceiver(downloadReceiver, filter2);
            }
        }
    }

    final void startPackageLoading() {

        // Runs a PageRequestRunnable on a HotLoadThread and returns at once.
        Thread loadThread = new HotLoadThread(this, new PageRequestRunnable(this));
        loadThread.start();
    }

    /**
     * Does nothing before setupList has built the adapter. Each item gets a fresh GameInfo copied
     * from its own fields, and one notifyDataSetChanged follows the loop.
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
                // The map is indexed with the same GameInfo object passed in; an absent key leaves
                // packageMode null.
                item.packageMode = (PackageMode) map.get(item.gameInfo);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Static across instances; entries are keyed by the id string returned in the result intent's
     * "arg2" extra.
     */
    public static HashMap pendingIntents = new HashMap();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1000 with data is handled here; super always runs afterwards.
        if (data != null && 1000 == requestCode) {
            String pid = data.getStringExtra("arg2");
            // Removing the item means a repeated result with the same id finds nothing.
            GameItem item = (GameItem) pendingIntents.remove(pid);
            if (item != null) {
                // act on the current download state of the item's package
                switch (item.packageMode.status) {
                    // Status 0 starts a fresh download built from the item's own fields and
                    // reports it to DownloadStatistics.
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
                            // "2048" parses to 2048L, while text that is not a number, or null,
                            // throws NumberFormatException and the size falls back to 0.
                            task.setFileSize(Long.parseLong(item.getSize()));
                        } catch (NumberFormatException e) {
                            task.setFileSize(0l);
                        }
                        DownloadManager.startDownload(task, new HotDownloadNotifier(this, item));
                        //添加统计
                        DownloadStatistics.reportDlFromHome(getActivity().getApplicationContext(), item.getGameName());
                        break;
                    case 16:
                        // Status 16 resumes, and status 32 restarts, the download with
                        // packageMode.downloadId.
                        DownloadManager.resumeDownload(item.packageMode.downloadId, new HotResumeNotifier(this, item));
                        break;
                    case 32:
                        DownloadManager.restartDownload(item.packageMode.downloadId, new HotRestartNotifier(this, item));
                        break;
                    case 16384:
                        // Status 16384 uses packageMode for the id, URL, package name, new version
                        // name and code and total size.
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
                        DownloadManager.startDownload(task2, new HotDownloadNotifierB(this, item));
                        break;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public Bitmap getUnderShadeBitmap() {


        // The first call needs an attached fragment for getResources; later calls reuse the
        // decoded bitmap.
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
