/*
 * Thread that runs the given Runnable and holds its owning CategoryCallback.
 */
package com.du.gamesearch.ui.application;

class LoaderThread extends Thread {
	final CategoryCallback owner;

	LoaderThread(CategoryCallback owner, Runnable runnable) {
		super(runnable);
		this.owner = owner;
	}
}
