/*
 * Loads every stored download on loader 0, turns each into an AppInfoItem and shows them oldest
 * first. The view is wired in onActivityCreated, where the package listener and the start receiver
 * are registered, and unwired in onDestroyView. Status changes reach rows through listView.post,
 * so they run on the UI thread; table reads and clearing run on WorkExecutor. Each row's button
 * acts on its current status, and a tap opens a popup to cancel, delete or show details.
 */
package com.du.gamesearch.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.du.gamesearch.R;
import com.du.gamesearch.adapter.DownloadListAdapter;
import com.du.gamesearch.app.DownloadManager;
import com.du.gamesearch.app.PackageListener;
import com.du.gamesearch.broadcast.BroadcastActions;
import com.du.gamesearch.download.DownloadConfiguration.DownloadItemOutput;
import com.du.gamesearch.download.DownloadUtil;
import com.du.gamesearch.mode.AppInfoItem;
import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.PackageMode;
import com.du.gamesearch.work.AbstractListLoader;
import com.du.gamesearch.work.WorkExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Tab 0 of the manager: the updatable apps above the stored downloads (loader 0), with their live
 * progress, a button for each row's next action and a popup to cancel, delete or show details.
 */
public class DownloadAppListFragment extends Fragment implements LoaderManager.LoaderCallbacks<List>,
        AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Rows are AppInfoItems; onItemClick and onClick read them back by position.
     */
    DownloadListAdapter adapter;
    ListView listView;
    /**
     * At most one popup at a time; dismissPopup closes it and clears the field.
     */
    PopupWindow popupWindow;
    AppInfoItem selectedItem;
    /** Set when a package state came before the list existed. */
    boolean pendingUpdate;
    boolean debugLogging = false;

    private Dialog dialog;
    private View clearButton;
    private UpdatableAppListView updatableView;
    private final Handler listHandler = new DownloadListHandler(this);
    private final Handler removeHandler = new DownloadRemoveHandler(this);
    private final PackageListener packageListener = new PackageStatusListener(this);
    private final DownloadListener downloadCallback = new DownloadCallbackImpl(this);
    /** A download started elsewhere joins the list. */
    private final BroadcastReceiver downloadStartReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver only signals; clearDownloadData sends the same message 4 once the table
            // has changed.
            listHandler.sendEmptyMessage(4);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.manager_activity_download_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        listView = (ListView) view.findViewById(R.id.manager_download_list);
        listView.setEmptyView(view.findViewById(R.id.manager_download_empty));
        adapter = new DownloadListAdapter(getActivity(), this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnTouchListener(new PopupDismissTouchListener(this));
        clearButton = view.findViewById(R.id.manager_download_clear);
        clearButton.setOnClickListener(this);
        updatableView = (UpdatableAppListView) view.findViewById(R.id.manager_updatable_view);
        // The updatable view is given this fragment, and onLoadFinished refreshes it after each
        // load.
        updatableView.fragment = this;
        DownloadManager.addPackageListener(packageListener);
        // The listener and receiver registered here are removed in onDestroyView; left registered,
        // they would call into a fragment whose views are gone.
        getActivity().registerReceiver(downloadStartReceiver, new IntentFilter(BroadcastActions.CommentBroadcast));
        // initLoader with id 0 reuses an existing loader when the view is recreated, and its data
        // comes back through onLoadFinished.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onDestroyView() {
        DownloadManager.removePackageListener(packageListener);
        getActivity().unregisterReceiver(downloadStartReceiver);
        dismissPopup();
        dismissDialog();
        super.onDestroyView();
    }

    @Override
    public Loader<List> onCreateLoader(int id, Bundle args) {
        return new AbstractListLoader(getActivity()) {
            @Override
            public List loadList() {
                // Every row of the download table becomes an AppInfoItem through
                // DownloadManager.toPackageMode; an empty table gives an empty list, and the empty
                // view shows.
                List<AppInfoItem> items = new ArrayList<AppInfoItem>();
                for (DownloadItemOutput output : DownloadUtil.getAllDownloads(getContext())) {
                    items.add(new AppInfoItem(DownloadManager.toPackageMode(output)));
                }
                return items;
            }

            @Override
            protected void onReloadRequested(boolean force) {
                // force is not consulted; each reload request reads the table again.
                forceLoad();
            }

            @Override
            public boolean isRefreshNeeded() {
                return true;
            }

            @Override
            protected void onLoaderStarted() {
                forceLoad();
            }
        };
    }

    @Override
    public void onLoadFinished(Loader<List> loader, List data) {
        // Sorting comes first, in place, so the adapter receives the rows oldest first.
        updateDownloadList(data);
        adapter.setItems(data);
        refreshViews();
        updatableView.refreshData(false);
    }

    @Override
    public void onLoaderReset(Loader<List> loader) {
        // The loader's list is let go, as it is no longer valid after a reset.
        adapter.setItems(null);
    }

    /** Oldest download first. */
    void updateDownloadList(List items) {
        Collections.sort(items, new DownloadTimeComparator(this));
    }

    void refreshViews() {
        clearButton.setEnabled(adapter.getCount() > 0);
    }

    void onItemAdded() {
        // With rows sorted oldest first a new download sits last, so selecting the last position
        // brings it into view.
        listView.setSelection(adapter.getCount() - 1);
    }

    /** Redraws the download's row, or the whole list when the row changes more than its progress. */
    static void notifyStatusChanged(DownloadAppListFragment fragment, long downloadId) {
        fragment.listView.post(new DownloadItemRefresher(fragment, downloadId));
    }

    /**
     * True when the row for downloadId exists and is not running (status 8), meaning more than its
     * progress changed: a paused row (16) gives true, a running one false. An unknown id also
     * gives false, and only the first matching row counts.
     */
    static boolean updateItemProgress(DownloadAppListFragment fragment, long downloadId) {
        for (Object item : fragment.adapter.getItems()) {
            if (((AppInfoItem) item).getDownloadId() == downloadId) {
                return ((AppInfoItem) item).getStatus() != 8;
            }
        }
        return false;
    }

    /** A new state (not mere progress) goes to every row of the download. */
    static void handlePackageStatus(DownloadAppListFragment fragment, PackageMode mode) {
        // Status 8 is a running download whose progress alone changes; any other state is posted
        // for the visible rows.
        if (mode.status != 8) {
            fragment.listView.post(new VisibleRefreshTask(fragment, mode));
        }
    }

    /** Removes the download with its file, and its row. */
    void cancelDownload(AppInfoItem item) {
        DownloadManager.cancelDownload(item.getDownloadId());
        // Message 200 carries the package name to removeHandler once the download is cancelled.
        removeHandler.obtainMessage(200, item.getPackageName()).sendToTarget();
    }

    /** Asks before the download and its file go. */
    void deleteDownload(AppInfoItem item) {
        showDialog(R.string.manager_delete_download_tip, item, new DownloadDialogCancelListener(this));
    }

    void clearDownloadData() {
        WorkExecutor.execute(new Runnable() {
            public void run() {
                DownloadManager.removeAllPackages();
                // removeAllPackages runs off the UI thread, and then message 4 goes to
                // listHandler, as after a download starts elsewhere.
                listHandler.sendEmptyMessage(4);
            }
        });
    }

    /** Takes every row's state from the download table again. */
    void refreshDownloadStatus() {
        // The application context is taken now, on the UI thread, because getActivity can return
        // null by the time the work runs.
        final Context context = getActivity().getApplicationContext();
        WorkExecutor.execute(new Runnable() {
            public void run() {
                // The table is read on the worker; the result is applied through listView.post on
                // the UI thread.
                listView.post(new DownloadProgressUpdater(DownloadAppListFragment.this, DownloadUtil.getAllDownloads(context)));
            }
        });
    }

    private void showDialog(int message, AppInfoItem item, View.OnClickListener listener) {
        dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setContentView(R.layout.manager_dialog);
        ((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
        View confirm = dialog.findViewById(R.id.dialog_button_left);
        // Only the left button carries the item as its tag (null for clear-all); both buttons
        // share one listener.
        confirm.setTag(item);
        confirm.setOnClickListener(listener);
        dialog.findViewById(R.id.dialog_button_right).setOnClickListener(listener);
        dialog.show();
    }

    void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the field makes a second dismiss, as in onDestroyView, a no-op.
            dialog = null;
        }
    }

    void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
    }

    /** The row's popup: cancel a download, or delete a finished one; details. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The previous popup closes first, so only one stays open.
        dismissPopup();
        selectedItem = (AppInfoItem) adapter.getItem(position);
        // Downloaded (64, 524288), merged (512), installing (1024) and install failed (2048) count
        // as finished. A finished row shows delete and hides cancel, and an unfinished one the
        // reverse; for example, 16 masked gives 0, so a paused row shows cancel.
        boolean finished = (selectedItem.getStatus() & (64 | 512 | 1024 | 2048 | 524288)) != 0;
        View menu = View.inflate(getActivity(), R.layout.manager_download_popupwindow, null);
        menu.setTag(position);
        menu.findViewById(finished ? R.id.manager_download_popupwindow_cancle : R.id.manager_download_popupwindow_delete)
                .setVisibility(View.GONE);
        View.OnClickListener listener = new DownloadPopupClickListener(this);
        menu.findViewById(R.id.manager_download_popupwindow_cancle).setOnClickListener(listener);
        menu.findViewById(R.id.manager_download_popupwindow_delete).setOnClickListener(listener);
        menu.findViewById(R.id.manager_download_popupwindow_detail).setOnClickListener(listener);
        popupWindow = new PopupWindow(menu, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        // PopupWindow needs a background for an outside touch to dismiss it; an empty
        // BitmapDrawable provides one without drawing anything.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources()));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(view.findViewById(R.id.manager_download_item_name));
    }

    /** "Clear all", or a row's action button. */
    @Override
    public void onClick(View v) {
        // The clear button is handled first; any other view is taken to be a row button whose tag
        // holds its position.
        if (v == clearButton) {
            showDialog(R.string.manager_clear_downloads_tip, null, new DownloadDialogConfirmListener(this));
            return;
        }
        AppInfoItem item = (AppInfoItem) adapter.getItem((Integer) v.getTag());
        // Pending (4) or running (8) pauses, paused (16) resumes, failed (32) or merge failed
        // (256) restarts, and a downloaded, merged or install-failed row installs; any other
        // status, such as installing (1024) or installed (4096), does nothing.
        switch (item.getStatus()) {
            case 4:
            case 8:
                DownloadManager.pauseDownload(item.getDownloadId());
                break;
            case 16:
                DownloadManager.resumeDownload(item.getDownloadId(), downloadCallback);
                break;
            case 32:
            case 256:
                DownloadManager.restartDownload(item.getDownloadId(), downloadCallback);
                break;
            case 64:
            case 512:
            case 2048:
            case 524288:
                DownloadManager.installGame(getActivity(), item.getGameId(), item.getPackageName(), item.getSavePath());
                break;
        }
    }
}
