/*
 * Thread that runs the given task, holding the fragment that created it.
 */
package com.du.gamesearch.ui.application;

class ListWorkerThread extends Thread {
	final ApplicationRisingFast fragment;
	ListWorkerThread(ApplicationRisingFast caller, Runnable task)
	{
		super(task);
		fragment = caller;
	}
}
