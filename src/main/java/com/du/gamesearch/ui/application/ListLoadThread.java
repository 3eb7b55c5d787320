/*
 * Thread that runs the given task, holding the callback that created it.
 */
package com.du.gamesearch.ui.application;

class ListLoadThread extends Thread {
	final ListLoadCallback owner;

	ListLoadThread(ListLoadCallback loadCallback, Runnable task) {
		super(task);
		owner = loadCallback;
	}
}
