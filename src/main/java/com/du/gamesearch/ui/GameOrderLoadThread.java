/*
 * A Thread that runs the given Runnable and keeps a reference to the host object.
 */
package com.du.gamesearch.ui;

class GameOrderLoadThread extends Thread{
	final GameOrderFastRising host;
	GameOrderLoadThread(GameOrderFastRising gameOrderFastRising,
			Runnable runnable) {
		super(runnable);
		host = gameOrderFastRising;
	}
}
