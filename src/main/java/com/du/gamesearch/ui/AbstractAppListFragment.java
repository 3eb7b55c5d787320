/*
 * Base for list fragments that fill a BaseItemAdapter from a Loader. onLoadFinished passes the
 * result to applyLoadedData, which ends the refresh indicator and replaces the adapter's items.
 * onLoaderReset does the same with null. A subclass must set adapter before a load finishes or
 * resets, or these calls throw. Subclasses may override setRefreshing and the click callbacks,
 * which do nothing here.
 */
package com.du.gamesearch.ui;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import com.du.gamesearch.R;
import com.du.gamesearch.adapter.BaseItemAdapter;
import com.du.gamesearch.adapter.ItemActionListener;

import java.util.List;

public abstract class AbstractAppListFragment extends Fragment implements
        LoaderManager.LoaderCallbacks,
        AdapterView.OnItemClickListener,
        ItemActionListener {

    protected BaseItemAdapter adapter;
    boolean shouldLoad = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * check the sdcard mounted or not
     *
     * @return whether the sdcard is mounted
     */
    public boolean checkSdCardMounted() {
        // Only a state exactly equal to MEDIA_MOUNTED counts. Any other state, read-only included,
        // shows a toast and returns false.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            ToastUtils.showToast(getActivity(), getString(R.string.tip_check_sdcard));
            return false;
        }

        return true;
    }

    public void applyLoadedData(Loader loader, List data) {
        setRefreshing(false);
        adapter.setItems(data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Hook with no effect here; the load and reset paths call it before they change the items.
     */
    protected void setRefreshing(boolean refreshing) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void onItemClick2(View view, int position) {

    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The result is cast to a raw List, so a loader that returns anything else throws
        // ClassCastException here.
        applyLoadedData(loader, (List) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        setRefreshing(false);
        adapter.setItems((List) null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
