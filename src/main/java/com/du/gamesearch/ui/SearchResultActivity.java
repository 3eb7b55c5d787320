/*
 * Shows game search results for the keywords carried in the launching Intent, and adds further
 * pages of 20 through GameHallRequester. onCreate sets up the search box and views, requests the
 * first page and registers broadcast receivers. onDestroy unregisters them and cancels the request
 * whose id is stored last in searchTaskId. A new search from the box does not reuse this instance:
 * it starts a fresh copy with the new keywords and finishes this one. Download actions come back
 * through onActivityResult, which takes an item out of the static pendingItems map and hands a
 * task to DownloadManager according to the item's package status.
 */
package com.du.gamesearch.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatActivity;
import com.du.gamesearch.R;
import com.du.gamesearch.adapter.SquareGameAdapter;
import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.broadcast.BroadcastActions;
import com.du.gamesearch.mode.DownloadTask;
import com.du.gamesearch.mode.GameInfo;
import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.mode.PackageMode;
import com.du.gamesearch.statistics.DownloadStatistics;
import com.du.gamesearch.tools.ChineseLengthFilter;
import com.du.gamesearch.tools.GameHallRequester;
import com.du.gamesearch.tools.NetworkUtils;
import com.du.gamesearch.ui.state.LoadState;
import com.du.gamesearch.view.CustomListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索结果activity
 * 
 */
public class SearchResultActivity extends StatActivity implements
        View.OnClickListener
{
    /**
     * Keyed by package name, as onActivityResult looks items up by the package name it gets back.
     * Being static, it is shared by every instance of this activity, including the fresh one
     * restartWithKeywords starts. Each matching entry is removed when it is handled, so a second
     * result for the same package finds nothing.
     */
    static HashMap pendingItems = new HashMap();
    
    /***********************************************************************
     * view
     ***********************************************************************/
    int searchTaskId;
    
    /**
     * Stays null until showResults gets its first non-null page; that null check decides whether
     * the list is filled and two receivers are registered, and updateItemStates does nothing while
     * it is null.
     */
    SearchResultAdapter resultAdapter;
    
    SquareGameAdapter recommendAdapter;
    
    /** 删除下载包广播接收器 */
    private RefreshReceiver deleteDownloadedReceiver;
    
    /** 软件安装、删除结果接收器 */
    private RefreshReceiver packageChangeReceiver;
    
    /** 可更新列表初始化广播接收器 */
    private ConditionalRefreshReceiver updatableListReceiver;
    
    /**
     * postRefresh queues its refresh task here, so the refresh is queued through this handler
     * rather than run inline.
     */
    Handler handler = new DownloadStatusHandler4(this);
    
    /**
     * Both shade bitmaps are decoded on first request by their getters and reused afterwards.
     */
    Bitmap frontShade;
    Bitmap underShade;
    
    View clearButton;
    
    /***********************************************************************
     * 变量区
     ***********************************************************************/
    int page = 1;
    
    boolean loadInProgress = false;
    
    boolean showHint = true;
    
    /**
     * Set from the "keywords" extra in initSearchBox, with loadResults reading it again if it is
     * still null. It feeds every page request and the no-result message, and keeps the full text
     * even when that message shortens it.
     */
    private String keywords;
    
    /**
     * Applied to the search box in initListeners.
     */
    private InputFilter[] inputFilters = {new ChineseLengthFilter(60)};
    
    /**
     * Holds the GameItem objects backing resultAdapter; updateItemStates casts every element to
     * GameItem.
     */
    ArrayList items = new ArrayList();
    
    /**
     * Both this and lastSearched start empty. A fresh request with network sets both to the same
     * keywords, and performSearch restarts only when they differ.
     */
    private String currentKeywords = "";
    
    String lastSearched = "";
    
    private View loadingNoDataView;
    
    /**
     * Starts as INVALID and is changed only through setLoadState.
     */
    private LoadState loadState = LoadState.INVALID;
    
    private View loadingProgressBar;
    
    private View recommendHint;
    
    LinearLayout loadingMoreLayout;
    
    private TextView noResultText;
    
    private LinearLayout noResultLayout;
    
    CustomListView resultList;
    
    private View loadingView;
    
    /** 搜索框 */
    EditText searchEdit;
    
    private boolean searchingFlag = false;
    
    private GridView recommendGrid;
    
    private View backButton;
    
    private View networkErrorView;
    
    HashMap packageCache = new HashMap();
    
    HashMap resultCache = new HashMap();
    
    /**
     * Attached to both the loading view and its network error child in initViews.
     */
    private View.OnClickListener retryListener = new RetryClickListener3(this);
    
    /**
     * 加载搜索结果
     * 
     * @param pageNo
     *            int 页号
     */
    final void loadResults(int pageNo, boolean append)
    {
        /** 获取传递过来的搜索标志 */
        Intent intent = getIntent();
        // initSearchBox has usually filled keywords from the same extra already; this covers a
        // call made before that.
        if(keywords == null)
        {
            keywords = intent.getStringExtra("keywords");
        }
        
        // Appended pages skip the network check and leave currentKeywords and lastSearched alone.
        // Each call overwrites searchTaskId, so onDestroy can cancel only the most recent request.
        if(append)
        {
            searchTaskId = GameHallRequester.getInstance().requestSearch(
                    keywords, pageNo, 20,
                    new SearchResultCallback(this, this));
        } else
        {
            if(NetworkUtils.isNetworkAvailable(this))
            {
                searchTaskId = GameHallRequester.getInstance().requestSearch(
                        keywords, pageNo, 20,
                        new SearchCallback(this, this));
                currentKeywords = keywords;
                lastSearched = keywords;
            } else
            {
                // Offline first load: the list is hidden and the clickable error view is shown
                // instead of sending a request.
                showFailed();
            }
        }
    }
    
    void setLoadState(LoadState loadState)
    {
        this.loadState = loadState;
        // SUCCEED and NONE leave the progress bar and error view as they were; they stay unseen
        // because their parent loadingView is hidden.
        switch(loadState)
        {
            case LOADING:
                loadingView.setVisibility(View.VISIBLE);
                loadingProgressBar.setVisibility(View.VISIBLE);
                networkErrorView.setVisibility(View.GONE);
                loadingNoDataView.setVisibility(View.GONE);
                loadingView.setClickable(false);
                break;
            case SUCCEED:
                loadingView.setVisibility(View.GONE);
                loadingNoDataView.setVisibility(View.GONE);
                loadingView.setClickable(false);
                break;
            case FAILED:
                loadingView.setVisibility(View.VISIBLE);
                loadingProgressBar.setVisibility(View.GONE);
                networkErrorView.setVisibility(View.VISIBLE);
                loadingNoDataView.setVisibility(View.GONE);
                // Only FAILED makes the loading view clickable, so taps reach retryListener only
                // after a failure.
                loadingView.setClickable(true);
                break;
            case NONE:
                loadingView.setVisibility(View.GONE);
                loadingNoDataView.setVisibility(View.VISIBLE);
                loadingView.setClickable(false);
                break;
        }
    }
    
    void postRefresh(String hint)
    {
        // The hint argument is not passed on.
        handler.post(new NotifyDataSetChangedTask(this));
    }
    
    private void restartWithKeywords(String keywords)
    {
        // A search replaces the screen: the new instance gets the keywords as its own extra, and
        // this one is finished. Its onDestroy then unregisters its receivers and cancels its
        // pending request.
        Intent intent = new Intent(this, SearchResultActivity.class);
        intent.putExtra("keywords", keywords);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        finish();
    }
    
    void showResults(ArrayList pageGames)
    {
        // A null page is ignored and leaves the current view as it is.
        if(pageGames != null)
        {
            showResultList();
            // Only the first non-null page fills items, creates the adapter and wires the list.
            // Later calls only make the list visible again.
            if(resultAdapter == null)
            {
                items.addAll(pageGames);
                resultAdapter = new SearchResultAdapter(this, this, items);
                resultList.setAdapter(resultAdapter);
                resultList.setVisibility(View.VISIBLE);
                resultList.setOnLoadMoreListener(new ReloadCallback(this));
                resultList.setOnItemClickListener(new ListItemClickListener(
                        this));
                // These two receivers are registered here and not in registerReceivers, so they
                // stay null if no results ever arrive. unregisterReceivers relies on that null.
                packageAddedReceiver = new PackageAddedReceiver8(this);
                IntentFilter packageFilter = new IntentFilter();
                packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
                packageFilter.addDataScheme("package");
                if(this != null)
                {
                    registerReceiver(packageAddedReceiver, packageFilter);
                }
                downloadStateReceiver = new DownloadStateReceiver3(this);
                IntentFilter dlFilter = new IntentFilter();
                dlFilter.addAction(BroadcastActions.CommentBroadcast);
                if(this != null)
                {
                    registerReceiver(downloadStateReceiver, dlFilter);
                }
            }
        }
    }
    
    /** 应用安装广播接收器 */
    PackageAddedReceiver8 packageAddedReceiver;
    
    DownloadStateReceiver3 downloadStateReceiver;
    
    /**
     * 按本地包状态刷新当前列表项
     */
    final void updateItemStates()
    {
        if(items != null && resultAdapter != null)
        {
            // Builds a fresh GameInfo from each item's own fields, then looks up that item's
            // PackageMode in the map returned for that same GameInfo object.
            for(GameItem item : (ArrayList<GameItem>)items)
            {
                GameInfo info = new GameInfo();
                info.packageName = item.getPackageName();
                info.signature = item.getSignature();
                info.versionName = item.getVersionName();
                info.versionCode = item.getVersionCode();
                info.downloadUrl = item.getDownloadUrl();
                item.gameInfo = info;
                item.packageMode = (PackageMode)DownloadManager.getPackageModes(
                        item.gameInfo).get(item.gameInfo);
            }
            // One notify after the whole loop redraws every row at once.
            resultAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * 设置监听器
     */
    private void initListeners()
    {
        // Runs after initSearchBox has already put the incoming keywords in the box.
        searchEdit.setFilters(inputFilters);
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener2(
                this));
        searchEdit.addTextChangedListener(new SearchTextWatcher2(this));
    }
    
    /**
     * 初始化搜索框
     */
    private void initSearchBox()
    {
        View searchBtn = findViewById(R.id.btn_search);
        clearButton = findViewById(R.id.search_clear);
        clearButton.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        // Read here before loadResults runs, so the first request uses the same keywords the box
        // shows.
        keywords = getIntent().getStringExtra("keywords");
        searchEdit = (EditText)findViewById(R.id.edit_search);
        // The clear button is shown only when keywords came in; an empty or missing extra leaves
        // the box empty.
        if(!TextUtils.isEmpty(keywords))
        {
            searchEdit.setText(keywords);
            searchEdit.setSelection(keywords.length());
            clearButton.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 初始化
     */
    private void initViews()
    {
        resultList = (CustomListView)findViewById(
                R.id.layout_search_result_list);
        
        recommendGrid = (GridView)findViewById(R.id.search_recomend_gv);
        
        loadingNoDataView = findViewById(R.id.iv_load_no_data_view_loading);
        loadingView = findViewById(R.id.loading);
        networkErrorView = loadingView.findViewById(
                R.id.network_error_loading_tv);
        // Both the error text and its parent loading view retry on tap.
        networkErrorView.setOnClickListener(retryListener);
        loadingProgressBar = loadingView.findViewById(R.id.network_loading_pb);
        // setOnClickListener also makes the view clickable, so the LOADING state set next is what
        // turns clickability off again until a failure.
        loadingView.setOnClickListener(retryListener);
        // Set again at the end of this method, so the view ends in LOADING state whatever happens
        // in between.
        setLoadState(LoadState.LOADING);
        loadingMoreLayout = (LinearLayout)findViewById(
                R.id.ll_loading_more_rd_games_act);
        noResultLayout = (LinearLayout)findViewById(
                R.id.layout_search_subview_no_result);
        noResultText = (TextView)findViewById(R.id.label_no_result_text);
        recommendHint = findViewById(R.id.label_recomend_hint);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new CloseClickListener(this));
        setLoadState(LoadState.LOADING);
    }
    
    /**
     * 初始化
     */
    private void hideResultList()
    {
        resultList.setVisibility(View.GONE);
    }
    
    /**
     * Called from loadResults when there is no network.
     */
    final void showFailed()
    {
        resultList.setVisibility(View.GONE);
        setLoadState(LoadState.FAILED);
    }
    
    private void showResultList()
    {
        resultList.setVisibility(View.VISIBLE);
    }
    
    private void showNoResult()
    {
        // Only the list and the no-result layout change here; the recommendation parts are set by
        // showRecommend.
        resultList.setVisibility(View.GONE);
        noResultLayout.setVisibility(View.VISIBLE);
    }
    
    /**
     * 搜索
     */
    final void performSearch()
    {
        // Trimmed, so text made only of spaces counts as empty below.
        String keywords = searchEdit.getText().toString().trim();
        
        // 没网提示
        if(!NetworkUtils.isNetworkAvailable(getApplicationContext()))
        {
            ToastUtils.showToast(getApplicationContext(),
                    getString(R.string.alert_network_inavailble));
        } else
        {
            // 只有在当前结果没缓存的情况下才重新搜索
            if(!lastSearched.equals(currentKeywords))
            {
                // 如果没输入关键字，则提示
                if(TextUtils.isEmpty(searchEdit.getText())
                        || searchEdit.getText().toString().trim().length() == 0)
                {
                    ToastUtils.showToast(getApplicationContext(),
                            getString(R.string.alert_search_cannot_be_null));
                } else
                {
                    // Restarts with the trimmed text, not the raw box content.
                    restartWithKeywords(keywords);
                }
            }
        }
    }
    
    private void setupNothing()
    {
    }
    
    /**
     * Unregisters every receiver this screen registered. The null checks cover receivers never
     * created.
     */
    private void unregisterReceivers()
    {
        // 注销Receiver
        if(deleteDownloadedReceiver != null)
        {
            unregisterReceiver(deleteDownloadedReceiver);
        }
        if(packageChangeReceiver != null)
        {
            unregisterReceiver(packageChangeReceiver);
        }
        if(updatableListReceiver != null)
        {
            unregisterReceiver(updatableListReceiver);
        }
        if(packageAddedReceiver != null)
        {
            unregisterReceiver(packageAddedReceiver);
        }
        if(downloadStateReceiver != null)
        {
            unregisterReceiver(downloadStateReceiver);
        }
    }
    
    public Bitmap getFrontShade()
    {
        if(frontShade == null)
        {
            frontShade = BitmapFactory.decodeResource(getResources(),
                    R.drawable.icon_front_shade_game_list);
        }
        return frontShade;
    }
    
    /**
     * The games list is handed to a PackageLoadTask, which is created and run on each call.
     */
    void loadPackageInfo(ArrayList games)
    {
        new PackageLoadTask(this, games).execute();
    }
    
    void showRecommend(List recommendGames)
    {
        showNoResult();
        // A null or empty list hides the recommendation hint, but the no-result message is still
        // shown.
        if(recommendGames != null && recommendGames.size() > 0)
        {
            if(recommendGames.size() > 8)
            {
                // Copies the first 8 into a new list, so a list of 12 shows 8 games and the list
                // passed in is not changed.
                List tmp = new ArrayList();
                
                for(int i = 0; i < 8; i++)
                {
                    tmp.add(recommendGames.get(i));
                }
                recommendGames = tmp;
            }
            
            recommendHint.setVisibility(View.VISIBLE);
            
            recommendAdapter = new SquareGameAdapter(this);
            recommendAdapter.setItems(recommendGames);
            recommendGrid.setAdapter(recommendAdapter);
            recommendGrid.setOnItemClickListener(new ResultItemClickListener(
                    this));
        } else
        {
            recommendHint.setVisibility(View.GONE);
        }
        
        // Shortens only the text shown: "abcdefg" becomes "abcd...", while keywords of five
        // characters or fewer stay whole. The keywords field keeps the full text for paging and
        // retry.
        String shown = keywords;
        if(shown.length() > 5)
        {
            shown = shown.substring(0, 4) + "...";
        }
        String searchResult = String.format("sorry,can't find %s", shown);
        
        // Finds where the shown keywords start in the message. For keywords "abc" the message is
        // "sorry,can't find abc", the search returns 17, and both spans then cover 17 to 20.
        int found = searchResult.indexOf(shown, 0);
        SpannableString srcText = new SpannableString(searchResult);
        
        // 样式
        TextAppearanceSpan ts = new TextAppearanceSpan(this,
                R.style.search_hight_light_TextAppearance);
        RelativeSizeSpan rs = new RelativeSizeSpan(1.4f);
        // 将TextAppearanceSpan作用于指定的范围
        if(found >= 0)
        {
            srcText.setSpan(ts, found, found + shown.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            srcText.setSpan(rs, found, found + shown.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        noResultText.setText(srcText);
    }
    
    /** 获取空白图片背景 */
    public Bitmap getUnderShade()
    {
        if(underShade == null)
        {
            underShade = BitmapFactory.decodeResource(getResources(),
                    R.drawable.icon_under_shade_game_list);
        }
        return underShade;
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Anything other than request 1000 with data only goes on to the superclass.
        if(data != null && 1000 == requestCode)
        {
            String packageName = data.getStringExtra("arg2");
            GameItem clickedItem = (GameItem)pendingItems.remove(packageName);
            if(clickedItem != null)
            {
                // Each status is handled in its own way, and other values do nothing: 0 builds a
                // new task from the item, 16 and 32 reuse the stored downloadId, and 16384 builds
                // a task from the packageMode values.
                switch(clickedItem.packageMode.status)
                {
                    case 0:
                        // 构造Task
                        DownloadTask t = new DownloadTask();
                        t.setPackageName(clickedItem.getPackageName());
                        t.setDownloadUrl(clickedItem.getDownloadUrl());
                        t.setGameId(clickedItem.getGameId());
                        t.setSignature(clickedItem.getSignature());
                        t.setGameName(clickedItem.getGameName());
                        t.setIconUrl(clickedItem.getIconUrl());
                        t.setGameType(clickedItem.getGameType());
                        t.setVersionName(clickedItem.getVersionName());
                        t.setVersionCode(clickedItem.getVersionCode());
                        try
                        {
                            // A size that is not a whole number, such as "12.5" or an empty
                            // string, is recorded as 0.
                            t.setFileSize(Long.parseLong(clickedItem.getSize()));
                        } catch(NumberFormatException e)
                        {
                            t.setFileSize(0L);
                        }
                        
                        // 将下载请求交给下载管理模块
                        DownloadManager.startDownload(t, new DownloadResultCallback2(this,
                                clickedItem));
                        
                        // Only a new download from status 0 is reported here.
                        DownloadStatistics.reportDlFromHome(
                                getApplicationContext(), clickedItem.getGameId());
                        break;
                    case 16:
                        DownloadManager.resumeDownload(clickedItem.packageMode.downloadId,
                                new ResumeResultCallback3(this, clickedItem));
                        break;
                    case 32:
                        DownloadManager.restartDownload(clickedItem.packageMode.downloadId,
                                new RestartResultCallback3(this, clickedItem));
                        break;
                    case 16384:
                        // 构造
                        DownloadTask task = new DownloadTask();
                        // Package name, URL, signature, version and size come from packageMode
                        // here, while id, name, icon and type still come from the item.
                        task.setPackageName(clickedItem.packageMode.packageName);
                        task.setDownloadUrl(clickedItem.packageMode.downloadUrl);
                        task.setGameId(clickedItem.getGameId());
                        task.setSignature(clickedItem.packageMode.signature);
                        task.setGameName(clickedItem.getGameName());
                        task.setIconUrl(clickedItem.getIconUrl());
                        task.setGameType(clickedItem.getGameType());
                        task.setVersionName(clickedItem.packageMode.newVersionName);
                        task.setVersionCode(clickedItem.packageMode.newVersionCode);
                        task.setFileSize(clickedItem.packageMode.totalSize);
                        
                        // 将下载请求交给下载管理模块
                        DownloadManager.startDownload(task,
                                new AppDownloadResultCallback(this,
                                        clickedItem));
                        break;
                    default:
                        break;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.search_clear:
                // Clears only the box; the current results stay on screen.
                searchEdit.setText("");
                break;
            case R.id.btn_search:
                performSearch();
                break;
            default:
                break;
        }
    }
    
    /**
     * onCreate
     * 
     * @param savedInstanceState
     *            Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_result_activity);
        
        // Must run before loadResults so that keywords are set, and initViews must run before it
        // because showFailed touches resultList and the loading views.
        initSearchBox();
        initViews();
        // The list stays hidden until showResults gets its first page.
        hideResultList();
        setupNothing();
        loadResults(page, false);
        initListeners();
        registerReceivers();
    }
    
    /** ondestroy */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        unregisterReceivers();
        
        // 取消未完成的搜索请求
        GameHallRequester.getInstance().cancelRequest(searchTaskId);
    }
    
    /**
     * Registers the receivers once, from onCreate; onDestroy unregisters them.
     */
    private void registerReceivers()
    {
        /***********************************************************************
         * 注册删除下载包结果广播接收器
         ***********************************************************************/
        deleteDownloadedReceiver = new RefreshReceiver(this);
        IntentFilter deleteFilter = new IntentFilter();
        deleteFilter.addAction("du.gamesearch.intent.action.DELETEDOWNLOADEDPKG");
        registerReceiver(deleteDownloadedReceiver, deleteFilter);
        
        /***********************************************************************
         * 注册软件安装、删除结果广播接收器
         ***********************************************************************/
        packageChangeReceiver = new RefreshReceiver(this);
        // Both package actions share one RefreshReceiver class with the delete receiver.
        IntentFilter packageChangeFilter = new IntentFilter(
                "du.gamesearch.intent.action.PACKAGE_ADDED");
        packageChangeFilter.addAction("du.gamesearch.intent.action.PACKAGE_REMOVED");
        // With a data scheme in the filter, only intents carrying a package: URI match; the same
        // actions without data are not delivered.
        packageChangeFilter.addDataScheme("package");
        registerReceiver(packageChangeReceiver, packageChangeFilter);
        
        /***********************************************************************
         * 注册可更新列表初始化广播接收器
         ***********************************************************************/
        updatableListReceiver = new ConditionalRefreshReceiver(this);
        IntentFilter relistFilter = new IntentFilter(
                "du.gamesearch.intent.action.UPDATABLELIST_INITIALIZED");
        registerReceiver(updatableListReceiver, relistFilter);
    }
    
}
