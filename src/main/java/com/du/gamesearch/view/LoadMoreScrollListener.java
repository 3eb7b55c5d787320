/*
 * Asks its CustomListView to check for loading more on every scroll callback.
 */
package com.du.gamesearch.view;

import android.widget.AbsListView;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {
	final CustomListView listView;

	LoadMoreScrollListener(CustomListView listView) {
		this.listView = listView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Runs on each scroll event and passes none of the visible-range arguments along.
		listView.checkLoadMore();
	}
}
