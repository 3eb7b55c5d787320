/*
 * A Thread that runs the given target and keeps the PackageListCallback2 that started it.
 */
package com.du.gamesearch.ui;

class PackageListThread2 extends Thread {
	final PackageListCallback2 callback;

	PackageListThread2(PackageListCallback2 callback, Runnable target) {
		super(target);
		this.callback = callback;
	}
}
