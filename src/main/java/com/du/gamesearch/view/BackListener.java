package com.du.gamesearch.view;

/**
 * Load-more callback of CustomListView: starts loading the next page and returns true, or
 * returns false when there is nothing to load.
 */
public interface BackListener {
	boolean onBack();
}
