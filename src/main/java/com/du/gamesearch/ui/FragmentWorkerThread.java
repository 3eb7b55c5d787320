/*
 * Thread that runs the given Runnable while holding a reference to the fragment.
 */
package com.du.gamesearch.ui;

class FragmentWorkerThread extends Thread {
	
	final GameNewFragement fragment;

	FragmentWorkerThread(GameNewFragement fragment, Runnable runnable) {
		super(runnable);
		this.fragment = fragment;
	}
}
