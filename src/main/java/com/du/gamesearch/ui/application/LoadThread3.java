/*
 * Thread that runs the given Runnable and holds its ResultCallback.
 */
package com.du.gamesearch.ui.application;

class LoadThread3 extends Thread{
	final ResultCallback owner;
	LoadThread3(ResultCallback owner,Runnable runnable){
		super(runnable);
		this.owner = owner;
	}
}
