/*
 * Thread that runs the given Runnable and keeps a reference to the fragment.
 */
package com.du.gamesearch.ui;

class FragmentLoaderThread extends Thread {
	
	final GameNewFragement fragment;
	
	FragmentLoaderThread(GameNewFragement fragment, Runnable runnable) {
		super(runnable);
		this.fragment = fragment;
	}
}
