/*
 * Plain thread that runs the given Runnable, holding the fragment that started it.
 */
package com.du.gamesearch.ui.application;

class DownloadWorkerThread extends Thread {
	final ApplicationRisingFast fragment;

	DownloadWorkerThread(ApplicationRisingFast caller, Runnable task) {
		super(task);
		fragment = caller;
	}

}
