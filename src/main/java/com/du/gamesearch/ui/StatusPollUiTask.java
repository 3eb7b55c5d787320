package com.du.gamesearch.ui;

/**
 * Runs on the UI thread and reapplies the poller's last status.
 */
class StatusPollUiTask implements Runnable {

    final StatusPollTask task;

    StatusPollUiTask(StatusPollTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.statusPoller.updateStatus(task.fragment.statusPoller.lastStatus);
    }
}
