/*
 * Thread running the given Runnable, holding the GameListCallback that started it.
 */
package com.du.gamesearch.ui;

class GameListThread extends Thread {
	
	final GameListCallback outer;

	GameListThread(GameListCallback outer, Runnable runnable) {
		super(runnable);
		this.outer = outer;
	}
}
