/*
 * Thread that runs the given task, holding the RequestCallback that created it.
 */
package com.du.gamesearch.ui.application;

class ResultProcessThread extends Thread {
	final RequestCallback callback;

	ResultProcessThread(RequestCallback requestCallback, Runnable task) {
		super(task);
		callback = requestCallback;
	}
}
