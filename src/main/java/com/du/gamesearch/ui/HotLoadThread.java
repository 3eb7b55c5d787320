/*
 * A Thread that runs the given target and keeps its GameOrderHot owner.
 */
package com.du.gamesearch.ui;

class HotLoadThread extends Thread {

	final GameOrderHot owner;

	HotLoadThread(GameOrderHot owner, Runnable target) {
		super(target);
		this.owner=owner;
	}
}
