package com.du.gamesearch.view;

import android.os.Handler;

/**
 * The handler of a GameDetailWorkspace, bound to the thread that creates the workspace.
 */
class DetailPageHandler extends Handler {
	DetailPageHandler(GameDetailWorkspace workspace) {
	}
}
