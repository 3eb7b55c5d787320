package com.du.gamesearch.ui;

/**
 * The recommend page's first-use guide; GameActivity sets its page when a tab is selected.
 */
class GuidePageUtil {
	int currentPage;
}
