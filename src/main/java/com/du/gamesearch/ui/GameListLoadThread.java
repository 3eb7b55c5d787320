/*
 * A Thread that runs the given loader and keeps a reference to the callback that started it.
 */
package com.du.gamesearch.ui;

class GameListLoadThread extends Thread {
	final GameListCallback2 callback;

	GameListLoadThread(GameListCallback2 gameListCallback,
			Runnable loader) {
		super(loader);
		callback = gameListCallback;
	}
}
