package com.du.gamesearch.view;

import android.os.Handler;
import android.os.Message;

/**
 * Ends ADsWorkspace's scroll animations. 0x3e9 / 0x3ea move the selected banner to the next /
 * previous one; what 1 snaps to scrollTarget, moves currentPage by obj (-1, 0 or 1) with
 * wrap-around over the cacheSize pages and tells the page listener about a page change.
 */
class ADsHandler extends Handler {
	final ADsWorkspace workspace;

	ADsHandler(ADsWorkspace workspace) {
		this.workspace = workspace;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0x3e9:
			workspace.nextPage();
			break;
		case 0x3ea:
			workspace.previousPage();
			break;
		case 1:
			int delta = (Integer) msg.obj;
			workspace.currentPage += delta;
			if (workspace.currentPage > workspace.cacheSize) {
				workspace.currentPage = 1;
			} else if (workspace.currentPage < 1) {
				workspace.currentPage = workspace.cacheSize;
			}
			workspace.scrollTarget = (workspace.currentPage - 1) * workspace.pageWidth;
			workspace.scrollX = workspace.scrollTarget;
			workspace.scrollTo(workspace.scrollTarget, 0);
			workspace.animationState = 0;
			if (delta != 0 && workspace.pageChangeListener != null) {
				workspace.pageChangeListener.onPageChanged(workspace.selectedIndex);
			}
			break;
		}
	}
}
