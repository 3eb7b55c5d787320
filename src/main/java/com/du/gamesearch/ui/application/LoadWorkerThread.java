/*
 * Thread that runs the given Runnable and holds its ApplicationBest owner.
 */
package com.du.gamesearch.ui.application;

class LoadWorkerThread extends Thread{
	final ApplicationBest owner;
	LoadWorkerThread(ApplicationBest owner,Runnable runnable){
		super(runnable);
		this.owner = owner;
	}
}
