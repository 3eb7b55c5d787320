package com.du.gamesearch.view;

/**
 * Told by ADsWorkspace when a page change has finished; index is the banner now shown.
 */
public interface WorkspaceListener {
	void onPageChanged(int index);
}
