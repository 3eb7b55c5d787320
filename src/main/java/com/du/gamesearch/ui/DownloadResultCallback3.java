/*
 * Listens for the outcome of download, restart and resume requests and finds the list row each one
 * concerns by its download URL. Only a successful download changes the row, storing its download
 * id and save path, which DownloadProgressHandler can later match on by id. The other outcomes
 * change no field and are only logged when the view's debug flag is on.
 */
package com.du.gamesearch.ui;

import android.util.Log;

import com.du.gamesearch.mode.DownloadListener;
import com.du.gamesearch.mode.UpdatableAppInfo;

import java.util.List;

/**
 *下载结果回调
 */
class DownloadResultCallback3 implements DownloadListener {
    DownloadResultCallback3(UpdatableAppListView view) {
        this.view = view;
    }

    /**
     * Returns null when the adapter or its list is missing. Otherwise it scans every row and keeps
     * the last one whose download URL equals url, so if two rows share a URL the later one is
     * returned; url must be non-null because equals is called on it.
     */
    private UpdatableAppInfo findItem(String url) {
        if (view.adapter == null || view.adapter.getItems() == null) {
            if (view.debug)
                Log.d(UpdatableAppListView.TAG,
                        String.format("DownloadCallback.findTarget return null searchResultAdapter is null or data is null for:%s ", new Object[]{
                                url
                        }));
            return null;
        }
        UpdatableAppInfo target = null;
        List datas = view.adapter.getItems();
        int j = datas.size();
        for (int i = 0; i < j; i++) {
            UpdatableAppInfo temp = (UpdatableAppInfo) datas.get(i);
            if (url.equals(temp.getDownloadUrl()))
                target = temp;
        }

        if (view.debug)
            Log.d(UpdatableAppListView.TAG,
                    String.format("DownloadCallback.findTarget return null for %s ", new Object[]{
                            url
                    }));
        return target;
    }

    @Override
    public void onDownloadResult(String url, boolean success, long downloadId, String
            saveFilePath, Integer reason) {
        UpdatableAppInfo target = findItem(url);
        if (target == null) {
            return;
        }

        String name = target.getDisplayName();
        // The id and path are stored only on success; after a failure the row keeps whatever
        // values it had before.
        if (success) {
            target.setDownloadId(downloadId);
            target.setSaveDest(saveFilePath);
            if (view.debug) {
                Log.d(UpdatableAppListView.TAG,
                        String.format(
                                "[onDownloadResult]target:%s download successful,downloadId:%s", new Object[]{
                                        name, Long.valueOf(downloadId)
                                }));
            }
        } else {
            if (view.debug)
                Log.d(UpdatableAppListView.TAG,
                        String.format("[onDownloadResult]target:%s download error,reason:%s", new Object[]{
                                name, reason
                        }));
        }
    }


    @Override
    public void onRestartDownloadResult(String url, String
            newSaveFilePath, boolean success, Integer reason) {
        // Only the lookup and its debug logging run here; no field of the row is changed.
        findItem(url);
    }

    @Override
    public void onResumeDownloadResult(String url, boolean success, Integer reason) {
        // A resume result changes no field either way; success and failure differ only in the
        // debug message.
        UpdatableAppInfo target = findItem(url);
        if (target == null) {
            return;
        }

        String name = target.getDisplayName();
        if (success) {
            if (view.debug) {
                Log.d(UpdatableAppListView.TAG,
                        String.format("[onResumeDownloadResult]target:%s resume/restart successful", new Object[]{
                                name
                        }));
            }
        } else {
            if (view.debug) {
                Log.d(UpdatableAppListView.TAG,
                        String.format("[onResumeDownloadResult]target:%s resume/restart error,reason:%s", new Object[]{
                                name, reason
                        }));
            }
        }
    }

    final UpdatableAppListView view;
}
