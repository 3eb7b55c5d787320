/*
 * Redraws the list after a package's state changes, either that one row or the whole adapter, and
 * then sets the update-all button's enabled state and text colour to match the list.
 */
package com.du.gamesearch.ui;

import android.widget.TextView;

import com.du.gamesearch.adapter.UpdatableListAdapter;
import com.du.gamesearch.tools.FormatUtils;

/**
 * 刷新特定Item
 */
class RefreshItemTask implements Runnable {
    private final String packageName;
    final UpdatableAppListView view;

    RefreshItemTask(UpdatableAppListView view, String packageName) {
        this.view = view;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        try {
            // shouldRefreshAll picks between a single-row refresh by package name and
            // notifyDataSetChanged; the single-row path casts the adapter to UpdatableListAdapter.
            if (!view.shouldRefreshAll(packageName))
                ((UpdatableListAdapter) view.adapter).refreshItemById(view.listView, packageName);
            else {
                view.adapter.notifyDataSetChanged();
            }
            if (view.shouldDisableUpdateAll()) {
                view.updateAllButton.setEnabled(false);
                TextView b = (TextView) view.updateAllButton;
                b.setTextColor(FormatUtils.parseHexColor("787878"));

            } else {
                view.updateAllButton.setEnabled(true);
                TextView b = (TextView) view.updateAllButton;
                b.setTextColor(0xFFFFFFFF);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
