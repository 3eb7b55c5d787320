/*
 * Thread that runs the given Runnable and holds its ApplicationBest owner.
 */
package com.du.gamesearch.ui.application;

class WorkerThread extends Thread{
	final ApplicationBest owner;
	WorkerThread(ApplicationBest owner,Runnable runnable){
		super(runnable);
		this.owner = owner;
	}
}
