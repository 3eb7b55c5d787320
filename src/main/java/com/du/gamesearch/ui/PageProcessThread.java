/*
 * A Thread that runs the given target and keeps the PageRequestCallback that started it.
 */
package com.du.gamesearch.ui;

class PageProcessThread extends Thread {

	final PageRequestCallback callback;

	PageProcessThread(PageRequestCallback callback, Runnable target) {
		super(target);
		this.callback = callback;
	}
}
