package com.du.gamesearch.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.du.gamesearch.R;
import com.du.gamesearch.adapter.ItemActionListener;
import com.du.gamesearch.adapter.UpdatableListAdapter;
import com.du.gamesearch.app.AppDataManager;
import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.app.PackageListener;
import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.DownloadTask;
import com.du.gamesearch.mode.GameInfo;
import com.du.gamesearch.mode.PackageMode;
import com.du.gamesearch.mode.UpdatableAppInfo;

/**
 * The installed apps the server has updates for (not the ignored ones), with "update all" and,
 * per row, the next action (update, pause, resume, retry, install) and a popup to ignore the
 * update or show details. Its layout holds manager_updatable_list and manager_update_all.
 */
public class UpdatableAppListView extends LinearLayout implements ItemActionListener,
        AdapterView.OnItemClickListener, View.OnClickListener {
    static final String TAG = "UpdatableAppListView";
    boolean debug = false;
    UpdatableListAdapter adapter;
    ListView listView;
    TextView updateAllButton;
    /** Rows ignored here. */
    int removedCount;
    /** Set when a package state came before the list existed. */
    boolean needRefresh;
    Fragment fragment;

    private PopupWindow popupWindow;
    private final PackageListener progressHandler = new DownloadProgressHandler(this);
    private final DownloadListener downloadCallback = new DownloadResultCallback3(this);

    public UpdatableAppListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        listView = (ListView) findViewById(R.id.manager_updatable_list);
        updateAllButton = (TextView) findViewById(R.id.manager_update_all);
        updateAllButton.setOnClickListener(this);
        adapter = new UpdatableListAdapter(getContext());
        adapter.setItemListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        DownloadManager.addPackageListener(progressHandler);
    }

    @Override
    protected void onDetachedFromWindow() {
        DownloadManager.removePackageListener(progressHandler);
        hidePopup();
        super.onDetachedFromWindow();
    }

    /**
     * Takes each row's state from DownloadManager and redraws; unless keepItems, the updates are
     * read again first. (An ignored row is taken out at once, while its flag is stored on a worker
     * thread, so that reading again then could bring it back.)
     */
    void refreshData(boolean keepItems) {
        if (!keepItems) {
            adapter.setItems(AppDataManager.getInstance(getContext()).getUpdatableApps(true));
        }
        for (Object item : adapter.getItems()) {
            UpdatableAppInfo app = (UpdatableAppInfo) item;
            PackageMode mode = modeOf(app);
            app.setApkStatus(mode.status);
            app.setApkReason(mode.reason);
            app.setCurrentSize(mode.downloadedSize);
            app.setTotalSize(mode.totalSize);
            app.setDownloadId(mode.downloadId);
            app.setSaveDest(mode.savePath);
        }
        setVisibility(adapter.getCount() > 0 ? VISIBLE : GONE);
        refreshDownloadProgress(null);
    }

    /** The download state of the app's update, else whether it is installed and older. */
    private static PackageMode modeOf(UpdatableAppInfo app) {
        GameInfo game = new GameInfo();
        game.packageName = app.getPackageName();
        game.gameId = app.getGameId();
        game.versionCode = app.getNewVersionInt();
        game.downloadUrl = app.getDownloadUrl();
        return DownloadManager.getPackageModes(game).get(game);
    }

    /** Redraws the package's row (all rows for null) and "update all". */
    void refreshDownloadProgress(String packageName) {
        post(new RefreshItemTask(this, packageName));
    }

    /** Whether more than the package's progress changed: a state other than running. */
    boolean shouldRefreshAll(String packageName) {
        for (Object item : adapter.getItems()) {
            UpdatableAppInfo app = (UpdatableAppInfo) item;
            if (app.getPackageName().equals(packageName)) {
                return app.getApkStatus() != 8;
            }
        }
        return true;
    }

    private static boolean canStart(UpdatableAppInfo app) {
        int status = app.getApkStatus();
        return status == 0 || status == 8192 || status == 16384;
    }

    /** No row waits for its update to start. */
    boolean shouldDisableUpdateAll() {
        for (Object item : adapter.getItems()) {
            if (canStart((UpdatableAppInfo) item)) {
                return false;
            }
        }
        return true;
    }

    /** A diff update downloads the patch from the installed version (its size is the patch's). */
    private void startUpdate(UpdatableAppInfo app) {
        boolean diff = app.isUpdatable();
        DownloadTask task = new DownloadTask();
        task.setDownloadUrl(diff ? app.getPatchUrl() : app.getDownloadUrl());
        task.setDiffUpdate(diff);
        task.setFileSize(diff ? app.getPatchSize() : app.getNewSize());
        task.setPackageName(app.getPackageName());
        task.setGameId(app.getGameId());
        task.setGameName(app.getDisplayName());
        task.setVersionName(app.getNewVersion());
        task.setVersionCode(app.getNewVersionInt());
        task.setIconUrl(app.getIconUrl());
        DownloadManager.startDownload(task, downloadCallback);
    }

    void hidePopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /** "Update all". */
    @Override
    public void onClick(View v) {
        for (Object item : adapter.getItems()) {
            if (canStart((UpdatableAppInfo) item)) {
                startUpdate((UpdatableAppInfo) item);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onItemClick2(view, position);
    }

    /** The row's popup: ignore the update, or details. */
    @Override
    public void onItemClick2(View v, int position) {
        hidePopup();
        View menu = View.inflate(getContext(), R.layout.manager_update_popupwindow, null);
        menu.setTag(position);
        View.OnClickListener listener = new UpdateItemClickListener(this);
        menu.findViewById(R.id.manager_update_popupwindow_ignore).setOnClickListener(listener);
        menu.findViewById(R.id.manager_update_popupwindow_detail).setOnClickListener(listener);
        popupWindow = new PopupWindow(menu, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources()));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(v);
    }

    /** The row's action button. */
    @Override
    public void onItemLongClick(View v, int position) {
        UpdatableAppInfo app = (UpdatableAppInfo) adapter.getItem(position);
        PackageMode mode = modeOf(app);
        switch (app.getApkStatus()) {
            case 4:
            case 8:
                DownloadManager.pauseDownload(mode.downloadId);
                break;
            case 16:
                DownloadManager.resumeDownload(mode.downloadId, downloadCallback);
                break;
            case 32:
                DownloadManager.restartDownload(mode.downloadId, downloadCallback);
                break;
            case 64:
            case 512:
            case 2048:
            case 524288:
                DownloadManager.installGame(getContext(), app.getGameId(), app.getPackageName(), mode.savePath);
                break;
            default:
                startUpdate(app);
        }
    }
}
