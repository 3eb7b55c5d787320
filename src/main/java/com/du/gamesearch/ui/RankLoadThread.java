/*
 * A Thread that runs the given Runnable and keeps the callback that started it.
 */
package com.du.gamesearch.ui;

class RankLoadThread extends Thread {
	final RankRequestCallback callback;

	RankLoadThread(RankRequestCallback rankRequestCallback,
			Runnable rankDataLoader) {
		super(rankDataLoader);
		callback = rankRequestCallback;
	}
}
