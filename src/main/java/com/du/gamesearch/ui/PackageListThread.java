/*
 * Thread running the given Runnable, holding the PackageListCallback that started it.
 */
package com.du.gamesearch.ui;

class PackageListThread extends Thread {
	
	final PackageListCallback outer;

	PackageListThread(PackageListCallback outer, Runnable runnable) {
		super(runnable);
		this.outer = outer;
	}
}
