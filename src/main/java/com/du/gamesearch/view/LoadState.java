package com.du.gamesearch.view;

/**
 * The load-more footer state of a CustomListView.
 */
public enum LoadState {
	normal, loading, failed, finished
}
