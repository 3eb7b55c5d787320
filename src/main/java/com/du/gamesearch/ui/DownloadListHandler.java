/*
 * Turns messages into updates of the fragment's download list, choosing the action by msg.what.
 * Codes other than 1, 2 and 4 only reach the base handler.
 */
package com.du.gamesearch.ui;

import android.os.Handler;
import android.os.Message;

import com.du.gamesearch.mode.AppInfoItem;

class DownloadListHandler extends Handler {
    final DownloadAppListFragment fragment;

    DownloadListHandler(DownloadAppListFragment fragment) {
        this.fragment = fragment;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Code 1 redraws the list from the adapter's current items without changing them.
            case 1:
                ManagerActivity mAct = (ManagerActivity) fragment.getActivity();
                this.fragment.adapter.notifyDataSetChanged();
                this.fragment.refreshViews();
                break;
            // Code 4 restarts loader 0 with the fragment as its callbacks, which reloads the list.
            case 4:
                this.fragment.getLoaderManager().restartLoader(0, null, this.fragment);
                break;
            // Code 2 expects an AppInfoItem in msg.obj and appends it before redrawing.
            case 2:
                this.fragment.adapter.addItem((AppInfoItem) msg.obj);
                this.fragment.adapter.notifyDataSetChanged();
                this.fragment.onItemAdded();
                this.fragment.refreshViews();
                break;
        }
        super.handleMessage(msg);
    }
}
