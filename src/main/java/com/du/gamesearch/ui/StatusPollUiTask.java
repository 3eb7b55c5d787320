package com.du.gamesearch.ui;

/**
 * Runs on the UI thread and advances the banner to the next page.
 */
class StatusPollUiTask implements Runnable {

    final StatusPollTask task;

    StatusPollUiTask(StatusPollTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.adsWorkspace.setCurrentPage(task.fragment.adsWorkspace.currentPage);
    }
}
