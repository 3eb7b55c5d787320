/*
 * Listens to package events for one search result item; SearchResultAdapter.getView registers one
 * listener per package name.
 */
package com.du.gamesearch.ui;

import android.os.Message;

import com.du.gamesearch.app.PackageListener;
import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.mode.PackageMode;

class PackageUpdateListener implements PackageListener {

    final SearchResultAdapter adapter;
    private final GameItem item;

    PackageUpdateListener(SearchResultAdapter adapter, GameItem item){
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onPackage(PackageMode data) {
        // Events for other packages or with a null name are ignored; a match stores the new mode
        // on the item and sends message 1001 carrying the item to the activity's handler.
        if (data.packageName != null && data.packageName.equals(item.getPackageName())) {
            item.packageMode = data;
            Message msg = new Message();
            msg.what = 1001;
            msg.obj = item;
            adapter.activity.handler.sendMessage(msg);
        }
    }

}
