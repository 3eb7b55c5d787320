/*
 * Thread that runs a load step and keeps the load callback it belongs to.
 */
package com.du.gamesearch.ui.application;

class LoadThread extends Thread {

	final SubActivityLoadCallback callback;

	LoadThread(SubActivityLoadCallback callback, Runnable r) {
		super(r);
		this.callback = callback;
	}
}
