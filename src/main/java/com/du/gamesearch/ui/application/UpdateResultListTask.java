/*
 * Runs on the fragment's handler after ProcessResultTask: appends the page's apps to gameInfos,
 * merges its app map into resultMap, advances page, sets the list status and refreshes the
 * adapter.
 */
package com.du.gamesearch.ui.application;

import com.du.gamesearch.view.LoadState;

class UpdateResultListTask implements Runnable {
	final ProcessResultTask source;

	UpdateResultListTask(ProcessResultTask processTask) {
		source = processTask;
	}

	@Override
	public void run() {
		source.callback.task.fragment.gameInfos.addAll(source.callback.task.fragment.pagedResult.getApps());
		source.callback.task.fragment.resultMap.putAll(
				source.callback.task.fragment.pagedResult.getAppMap());
		source.callback.task.fragment.page++;
		// Fewer than 20 apps, e.g. 7, marks the list finished; 20 or more leaves it in the normal
		// state.
		if (source.callback.task.fragment.pagedResult.getApps()
				.size() < 20) {
			source.callback.task.fragment.listView.setStatus(LoadState.finished);
		} else {
			source.callback.task.fragment.listView.setStatus(LoadState.normal);
		}

		// notifyDataSetChanged runs after the additions above, so the adapter redraws with the
		// appended rows.
		source.callback.task.fragment.adapter.notifyDataSetChanged();
		source.callback.task.fragment.adapter.selectedPosition = 0;
	}
}
