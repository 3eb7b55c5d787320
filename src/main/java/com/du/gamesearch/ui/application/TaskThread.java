/*
 * Thread that runs the given task and keeps a reference to the category activity.
 */
package com.du.gamesearch.ui.application;

class TaskThread extends Thread {
    final ApplicationCategorySubActivity activity;

    TaskThread(ApplicationCategorySubActivity categorySubActivity, Runnable task) {
        super(task);
        this.activity = categorySubActivity;
    }
}
